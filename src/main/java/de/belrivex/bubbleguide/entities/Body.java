/*
 * Position holder whose setter clamps negative coordinates to zero; getPosition returns the live
 * vector.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.math.Vector2;

public class Body {
	protected Vector2 position = new Vector2();

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		if(x < 0)
			x = 0;
		if(y < 0)
			y = 0;
		this.position.x = x;
		this.position.y = y;
		
		
	}
}
