/*
 * Builds the pause menu's power-up and exit buttons and applies their effects. Each power-up has a
 * green image wired to a touch listener and a gray one with none; its getter returns green only
 * while the game's matching count is above zero. Every getter resets its image to (50, 50) at
 * scale 0.01 and animates it out to half scale at its own spot over half a second. A touch on a
 * green button spends one unit, closes the pause and applies the effect to the world.
 */
package de.belrivex.bubbleguide.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuLayer {

	private final DefaultGameScreen gameScreen;

	private final Image grayShield;
	private final Image greenShield;
	private final Image grayStar;
	private final Image greenStar;
	private final Image exit;
	private final Image grayTime;
	private final Image greenTime;

	MenuLayer(DefaultGameScreen screen) {
		gameScreen = screen;

		// Gray images get no listener, so touching one does nothing here.
		this.grayShield = new Image(gameScreen.game.getShieldgray());

		this.greenShield = new Image(gameScreen.game.getShieldgreen());
		this.greenShield.setTouchable(Touchable.enabled);
		this.greenShield.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				useShield();
				// Returning true claims the touch for this image.
				return true;
			}
		});

		this.grayStar = new Image(gameScreen.game.getStargray());

		this.greenStar = new Image(gameScreen.game.getStargreen());
		this.greenStar.setTouchable(Touchable.enabled);
		this.greenStar.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				useStar();
				return true;
			}
		});

		this.exit = new Image(gameScreen.game.getExit());
		this.exit.setTouchable(Touchable.enabled);
		this.exit.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				doExit();
				return true;
			}
		});

		this.grayTime = new Image(gameScreen.game.getTimegray());

		this.greenTime = new Image(gameScreen.game.getTimegreen());
		this.greenTime.setTouchable(Touchable.enabled);
		this.greenTime.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				useTime();
				return true;
			}
		});
	}

	Image getShieldButton() {
		Image result;
		if (gameScreen.game.shields > 0)
			result = this.greenShield;
		else
			result = grayShield;

		// The same Image instance is reused, so resetting position and scale here restarts the
		// pop-out each time the getter is called.
		result.setPosition(50f, 50f);
		result.setScale(0.01f);
		// The four getters send their buttons to (10,200), (93,156), (156,93) and (200,10).
		result.addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.sine), Actions.moveTo(10, 200f, 0.5f, Interpolation.sine)));
		return result;
	}

	Image getTimeButton() {
		Image result;
		if (gameScreen.game.times > 0)
			result = this.greenTime;
		else
			result = grayTime;

		result.setPosition(50f, 50f);
		result.setScale(0.01f);
		result.addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.sine), Actions.moveTo(93f, 156f, 0.5f, Interpolation.sine)));
		return result;
	}

	Image getStarButton() {
		Image result;
		if (gameScreen.game.stars > 0)
			result = this.greenStar;
		else
			result = grayStar;

		result.setPosition(50f, 50f);
		result.setScale(0.01f);
		result.addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.sine), Actions.moveTo(156f, 93f, 0.5f, Interpolation.sine)));
		return result;
	}

	Image getExitButton() {
		Image result = this.exit;
		result.setPosition(50f, 50f);
		result.setScale(0.01f);
		result.addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.sine), Actions.moveTo(200f, 10f, 0.5f, Interpolation.sine)));
		return result;
	}

	public void useStar() {
		// No count check here; a power-up can only be used while its green image is shown, which
		// getShieldButton, getTimeButton and getStarButton allow only for a count above zero.
		gameScreen.game.addStar(-1);
		gameScreen.closePause();
		gameScreen.world.bubble.shrink();
	}

	public void useShield() {
		gameScreen.game.addShield(-1);
		gameScreen.closePause();
		gameScreen.world.activateShield();
	}

	public void useTime() {
		gameScreen.game.addTime(-1);
		gameScreen.closePause();
		// Adds 10 to the world's time, then lets the screen animate the change.
		gameScreen.world.time += 10;
		gameScreen.animateTime();
	}

	public void doExit() {
		// The pause is closed before the game switches to the main menu.
		gameScreen.closePause();
		gameScreen.game.startMainmenu();
	}
}
