/*
 * Animated enemy that flies by its speed vector, bounces horizontally off map tiles and faces its
 * direction of travel. Each act first asks the world whether the tile column the leading edge
 * would enter is blocked, flips speed.x if so, then moves. Drawing picks a normal or mirrored
 * image from the sign of speed.x. Act and draw both read speed, so setSpeed must be called before
 * the bird is first updated. Its hit always counts, unlike collectibles, which remove themselves
 * and return false.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

import de.belrivex.bubbleguide.graphics.AnimatedImage;

public class Bird extends AnimatedImage implements ActingObject, Obstacle {
	protected World world;
	private Vector2 speed;

	
	public Vector2 getSpeed() {
		return speed;
	}

	public void setSpeed(Vector2 speed) {
		this.speed = speed;
	}

	public Bird(World world, Animation animation) {
		super(animation);
		this.setScale(0.1f);
		this.world = world;
	}

	/* (non-Javadoc)
	 * @see de.belrivex.bubbleguide.entities.Obstacle#getBounds()
	 */
	@Override
	public Rectangle getBounds() {
		// The rectangle starts at the actor position with the scaled width and height; at scale
		// 0.1 a 640 by 480 frame yields 64 by 48.
		Rectangle r = new Rectangle();
		r.set(this.getX(), this.getY(), this.getWidth() * this.getScaleX(), this.getHeight() * this.getScaleY());

		return r;
	}

	@Override
	public boolean hit() {
		return true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		Rectangle r = getBounds();
		
		// check collision (tiles are 64 units wide and high)
		if(speed.x < 0) { // moving left

			// The tested column is the left edge after this frame's step; with x 70, speed.x -100
			// and delta 0.1 it lands at 60, column 0. A negative next x also bounces, so the bird
			// cannot leave the map on the left.
			if( ((int)(r.x + speed.x * delta) < 0 
					|| world.detectHit((int)((r.x + speed.x * delta) / 64f), 
									   (int) (r.y / 64f), 
									   (int) ((r.x + speed.x * delta) / 64f),
									   (int) ((r.y + r.height) / 64f)))) {

				speed.x = -speed.x;
				
			}
			
            
		} else if(speed.x > 0) {
			// Mirrors the left check at the right edge; rows run from the bottom to the top of the
			// bounds.
			if(world.detectHit((int) ((r.x + r.width + speed.x * delta) / 64f), 
					   (int) (r.y / 64f), 
					   (int) ((r.x + r.width + speed.x * delta) / 64f),
					   (int) ((r.y + r.height) / 64f))) {

				speed.x = -speed.x; // reverse horizontal direction
			}

		}

		// Moves after any reversal, so on a bouncing frame the bird steps back away from the wall.
		this.setPosition(getX() + speed.x * delta, getY() + speed.y * delta);
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
        validate();

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        float rotation = getRotation();
        if (scaleX != 1 || scaleY != 1 || rotation != 0) {
        	// A speed.x of zero or below takes the mirrored branch: negative width with x shifted
        	// by the scaled image width flips it in place.
        	if(speed.x>0f) {
                ((TransformDrawable)getDrawable()).draw(batch, x + getImageX(), y + getImageY(), getOriginX() - getImageX(), 
                        getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
        	} else { // spiegeln
                ((TransformDrawable)getDrawable()).draw(batch, x + getImageX() + getImageWidth()*getScaleX(), y + getImageY(), getOriginX() - getImageX(), 
                        getOriginY() - getImageY(), -getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
        	}
		}
    }

}
