package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Bubble extends Image implements ActingObject, Obstacle {
	protected World world;

	public Bubble(World world, Texture texture) {
		
		super(texture);
		this.setScale(0.5f);
		
		this.world = world;
		
		// Pulses between scale 0.3 and 0.5, taking 0.75 s each way, forever.
		Action circle = Actions.forever(Actions.sequence(Actions.parallel(Actions.scaleTo(0.3f,0.3f,0.75f,Interpolation.sine)),
		        			 Actions.parallel(Actions.scaleTo(0.5f,0.5f,0.75f,Interpolation.sine))));
		this.addAction(circle);	
		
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
		
		// Collecting removes the bubble, adds one bubble and plays a plopp at its centre. Returning
		// false means it does not count as a hit.
		world.remove(this);
		world.addBubble(1);
		world.yellowPlopp(this.getX()+this.getBounds().width/2, this.getY()+this.getBounds().height/2);
		
		// No hit
		return false;
	}

}
