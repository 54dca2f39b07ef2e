/*
 * Static image obstacle whose bounds are its scaled rectangle; its hit always counts and it is
 * never removed.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Mushroom extends Image implements Obstacle {

	/**
	 * Package-private, so only code in this package can create one.
	 */
	Mushroom(Texture t) {
		super(t);
	}

	/* (non-Javadoc)
	 * @see de.belrivex.bubbleguide.entities.Obstacle#getBounds()
	 */
	@Override
	public Rectangle getBounds() {
		Rectangle r = new Rectangle();
		r.set(this.getX(), this.getY(), this.getWidth() * this.getScaleX(), this.getHeight() * this.getScaleY());

		return r;
	}

	@Override
	public boolean hit() {
		return true;
	}

}
