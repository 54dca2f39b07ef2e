/*
 * Drags the player's body with pointer 0, keeping the grab offset and clamping to two tiles (128)
 * up to the map width and height.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import de.belrivex.bubbleguide.screens.DefaultGameScreen;

public class PlayerMovementListener extends InputListener {
	protected Player player;
	boolean handled = false;
	private Vector2 startCoordinates;
	private Vector2 movedCoordinates;
	private Vector2 offset;
	private final DefaultGameScreen screen;
    
    public PlayerMovementListener(Player player, DefaultGameScreen gameScreen) {
		this.player = player;
		this.screen = gameScreen;
	}
    
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		boolean processed = false;
		// Returning true only for pointer 0 makes scene2d route later drag and up events for that
		// pointer to this listener.
		if (pointer == 0) {
			handled = false;
			startCoordinates = new Vector2(event.getStageX(), event.getStageY());
			movedCoordinates = new Vector2();
			// The offset keeps the finger's spot on the bubble, so the player does not jump to the
			// touch point.
			offset = new Vector2(event.getStageX() - player.body.getPosition().x, event.getStageY() - player.body.getPosition().y);

			player.setTouched(true);
			processed = true;
		}
		return processed;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer){
		if ((pointer == 0) && (!handled)) {

			Vector2 localCoordinates = new Vector2(event.getStageX(), event.getStageY());

			// Body.setPosition already clamps negatives to zero; the checks below then raise the
			// result to the two-tile minimum and cap it at the map size.
			player.body.setPosition(localCoordinates.x - offset.x, localCoordinates.y - offset.y);
			if (player.body.getPosition().x < 64 * 2)
				player.body.getPosition().x = 64 * 2;
			if (player.body.getPosition().x > screen.mapWidth)
				player.body.getPosition().x = screen.mapWidth;

			if (player.body.getPosition().y < 64 * 2)
				player.body.getPosition().y = 64 * 2;
			if (player.body.getPosition().y > screen.mapHeight)
				player.body.getPosition().y = screen.mapHeight;

		}
	}
	
	@Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button){
		// Clears touched for any pointer.
		player.setTouched(false);
    }
    
}
