/*
 * Each frame advances the asset manager's loading by one step and draws the percentage with the
 * game's font. When loading has finished, the started flag makes sure the game is initialised and
 * the main menu started only once, even if this screen renders again.
 */
package de.belrivex.bubbleguide.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.belrivex.bubbleguide.BubbleGuide;

/**
 * Shows the loading progress until the asset manager is done, then starts the main menu once.
 */
public class SplashScreen extends ScreenAdapter {

    private final BubbleGuide game;
    private final SpriteBatch batch = new SpriteBatch();
    private boolean started = false;

    public SplashScreen(BubbleGuide game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        boolean loaded = game.manager.update();
        batch.begin();
        // getProgress runs from 0 to 1 and the cast truncates, so 0.457 shows 45 %.
        game.font.draw(batch, "BubbleGuide " + (int) (game.manager.getProgress() * 100) + " %", 20, 40);
        batch.end();
        if (loaded && !started) {
            started = true;
            game.initialize();
            game.startMainmenu();
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
