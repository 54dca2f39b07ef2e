/*
 * Animated collectible at full scale. Hitting it removes it from the world, adds one coin and
 * plays a plopp at its centre; returning false keeps the contact from counting as a hit.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;

import de.belrivex.bubbleguide.graphics.AnimatedImage;

public class Coin extends AnimatedImage implements Obstacle, ActingObject {

	protected World world;

	public Coin(World world, Animation animation) {
		super(animation);
		this.setScale(1);
		
		this.world = world;
	}

	@Override
	public Rectangle getBounds() {
		Rectangle r = new Rectangle();
		r.set(this.getX(), this.getY(), this.getWidth() * this.getScaleX(), this.getHeight() * this.getScaleY());

		return r;
	}

	@Override
	public boolean hit() {
		world.remove(this);
		world.addCoin(1);
		// Centre is position plus half the scaled bounds, e.g. x 100 and width 32 give 116.
		world.yellowPlopp(this.getX()+this.getBounds().width/2, this.getY()+this.getBounds().height/2);
		
		// No hit
		return false;
	}

}
