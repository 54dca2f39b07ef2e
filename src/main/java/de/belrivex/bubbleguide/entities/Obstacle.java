package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.math.Rectangle;

/** representiert ein Objekt welches collidable ist.
 *  muss eine boundingbox darstellen
 *
 */
public interface Obstacle {

	public abstract Rectangle getBounds();
	
	/**
	 * Returning true counts as a hit and false as none, as Bubble, Coin and Star show.
	 */
	public abstract boolean hit();
}
