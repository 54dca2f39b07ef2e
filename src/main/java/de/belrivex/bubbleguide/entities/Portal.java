package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;

import de.belrivex.bubbleguide.graphics.AnimatedImage;

public class Portal extends AnimatedImage {

	public Portal(Animation toAdd) {
		super(toAdd);
	}

	/** Bounding Box soll die untere form sein. nicht das image.
	 *  Ideal soll die Animationsform in sich angenommen werden.
	 */
	public Rectangle getBounds() {
		Rectangle r = new Rectangle();
		
		// The box is inset within the image. The x and y offsets use the unscaled width, while the
		// size uses the scaled dimensions.
		r.set( getX()+getWidth()*0.25f, getY()+getWidth()*0.3f, getWidth()*getScaleX()*0.45f, getHeight()*getScaleY()*0.4f);

		return r;
	}
}
