/*
 * Orthographic camera moved by a velocity: followPlayer sets the velocity from the player body's
 * offset to the camera centre, and act applies it and keeps the view inside the level. Calling
 * followPlayer then act each frame makes the camera chase the player with a speed that grows with
 * the distance, and ease to a stop once the player is back inside the follow lines.
 */
package de.belrivex.bubbleguide.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.belrivex.bubbleguide.entities.Player;

public class ExtendedCamera extends OrthographicCamera {

	protected Vector2 speed = new Vector2();

	public Player player;

	private float maxX;

	private float maxY;

	public ExtendedCamera(Player player, float maxX, float maxY) {
		super(Constants.WORLD_WIDTH, Constants.WORLD_HEIGHT);

		this.player = player;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public void act(float delta) {
		this.position.x += this.speed.x * delta;
		this.position.y += this.speed.y * delta;

		// keep the camera from scrolling past the lower-left corner of the level
		if (this.position.x < Constants.WORLD_WIDTH / 2f) {
			this.position.x = Constants.WORLD_WIDTH / 2f;
			if (this.speed.x < 0)
				this.speed.x = 0;
		}

		// Half the viewport, so the view's left and bottom edges stop at 0.
		if (this.position.y < Constants.WORLD_HEIGHT / 2f) {
			this.position.y = Constants.WORLD_HEIGHT / 2f;
			if (this.speed.y < 0)
				this.speed.y = 0;
		}
		
		// Upper clamps keep the top and right edges at maxY and maxX; e.g. maxY 1000 puts the
		// centre at most at 760. Unlike the lower clamps, these leave speed unchanged.
		if (this.position.y > this.maxY - Constants.WORLD_HEIGHT/2){
			this.position.y = this.maxY  - Constants.WORLD_HEIGHT/2;
		}
		
		if (this.position.x > this.maxX - Constants.WORLD_WIDTH/2){
			this.position.x = this.maxX  - Constants.WORLD_WIDTH/2;
		}

		// Recomputes the camera matrices so the new position takes effect.
		this.update();
	}

	public void followPlayer(float delta) {
		// Past the dead zone the speed equals the gap, floored at 10 and capped at 128; e.g. a gap
		// of 150 gives 128, a gap of 121 gives 121.
		if (player.body.getPosition().x - this.position.x > Constants.CAMERA_FOLLOW_LINE_X) {
			this.speed.x = Math.max(10, player.body.getPosition().x - this.position.x);
			if (this.speed.x > 128)
				this.speed.x = 128;
		} else if (player.body.getPosition().x - this.position.x < -Constants.CAMERA_FOLLOW_LINE_X) {
			this.speed.x = Math.min(-10, player.body.getPosition().x - this.position.x);
			if (this.speed.x < -128)
				this.speed.x = -128;
		} else if (speed.x > 1 || speed.x < -1)
			this.speed.x = this.speed.x / 2;
		else
			this.speed.x = 0;

		// Vertical follow uses the same rule with an 80-unit dead zone and no 128 cap; inside the
		// zone the speed halves each call until it is 1 or less, then snaps to 0.
		if (player.body.getPosition().y - this.position.y > Constants.CAMERA_FOLLOW_LINE_Y) {
			this.speed.y = Math.max(10, player.body.getPosition().y - this.position.y);
		} else if (player.body.getPosition().y - this.position.y < -Constants.CAMERA_FOLLOW_LINE_Y) {
			this.speed.y = Math.min(-10, player.body.getPosition().y - this.position.y);
		} else if (speed.y > 1 || speed.y < -1)
			this.speed.y = this.speed.y / 2;
		else
			this.speed.y = 0;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}

}
