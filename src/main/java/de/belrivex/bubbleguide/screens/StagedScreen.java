package de.belrivex.bubbleguide.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen that draws through a scene2d stage, so dialogs can be put on it.
 */
public abstract class StagedScreen extends ScreenAdapter {

    public abstract Stage getStage();
}
