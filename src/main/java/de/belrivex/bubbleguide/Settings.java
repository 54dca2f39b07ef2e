package de.belrivex.bubbleguide;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Settings class with attributes 
 * soundEnabled, file name and load/save methods
 * 
 */
public class Settings {

    public static final String file = ".bubbleguide";

    public static boolean soundEnabled = true;
    
    /**
     * Method loading settings from file
     */
    public static void load() {
        try {
            FileHandle filehandle = Gdx.files.external(file);
            String[] strings = filehandle.readString().split("\n");
            soundEnabled = Boolean.parseBoolean(strings[0]);
        } catch (Throwable e) {
            // :( It's ok we have defaults
        }
    }
    
    /**
     * Method saving settings to file
     */
    public static void save() {
        try {
            FileHandle filehandle = Gdx.files.external(file);
            filehandle.writeString(Boolean.toString(soundEnabled) + "\n", false);

        } catch (Throwable e) {
            // settings then stay in memory only
        }
    }
}
