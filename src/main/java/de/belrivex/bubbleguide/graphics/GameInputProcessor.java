/*
 * Lets the player drag the bubble by touch. touchDown unprojects the touch through the screen's
 * guiCam and, if it lands inside the bubble's bounds, stores the gap to the bubble body's position
 * and marks the bubble touched; touchDragged and act then place the body at the touch point minus
 * that gap, and touchUp clears the flag. Every handler returns false, so no input is consumed.
 */
package de.belrivex.bubbleguide.graphics;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

import de.belrivex.bubbleguide.screens.DefaultGameScreen;

public class GameInputProcessor implements InputProcessor {

	private final DefaultGameScreen gameScreen;

	/**
	 * Stored at grab time so the bubble keeps its position relative to the finger instead of
	 * snapping its body position under it.
	 */
	private Vector3 offset;
	private Vector3 position;

	protected float lastX;
	protected float lastY;

	public GameInputProcessor(DefaultGameScreen screen) {
		this.gameScreen = screen;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 clickCoordinates = new Vector3(screenX, screenY, 0);
		this.position = gameScreen.guiCam.unproject(clickCoordinates);
		if(this.gameScreen.world.bubble.getBounds().contains(position.x, position.y)){
			this.offset = new Vector3(position.x - this.gameScreen.world.bubble.body.getPosition().x, position.y - this.gameScreen.world.bubble.body.getPosition().y, 0);
			this.gameScreen.world.bubble.setTouched(true);
			this.gameScreen.world.bubble.body.setPosition(position.x - this.offset.x, position.y - this.offset.y);
			// Remembered so act can re-place the bubble when no new drag event arrives.
			this.lastX = screenX;
			this.lastY = screenY;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		this.gameScreen.world.bubble.setTouched(false);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(this.gameScreen.world.bubble.isTouched()){
			Vector3 clickCoordinates = new Vector3(screenX, screenY, 0);
			this.position = gameScreen.guiCam.unproject(clickCoordinates);
			this.gameScreen.world.bubble.body.setPosition(position.x - this.offset.x, position.y - this.offset.y);
			this.lastX = screenX;
			this.lastY = screenY;
		}
		return false;
	}
	
	/**
	 * Re-unprojects the last screen point each frame, so if guiCam has moved, the held bubble
	 * follows the same screen spot.
	 */
	public void act(){
		if(this.gameScreen.world.bubble.isTouched()){
			Vector3 clickCoordinates = new Vector3(lastX, lastY, 0);
			this.position = gameScreen.guiCam.unproject(clickCoordinates);
			this.gameScreen.world.bubble.body.setPosition(position.x - this.offset.x, position.y - this.offset.y);
		}
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
