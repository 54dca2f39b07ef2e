package de.belrivex.bubbleguide.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.belrivex.bubbleguide.BubbleGuide;

/**
 * Starts the game in an 800x480 desktop window, doing the host's part that Android does on a phone.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BubbleGuide");
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new BubbleGuide(new DesktopGoogleServices()), config);
    }
}
