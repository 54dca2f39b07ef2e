/*
 * One-shot animation that stops drawing once finished; startAnimation rewinds it so it can be
 * reused.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;

import de.belrivex.bubbleguide.graphics.AnimatedImage;

public class Plopp extends AnimatedImage {
	
	protected boolean ended;

	public Plopp(Animation animation) {
		super(animation);
		ended = false;

	}

	public void startAnimation(){
		// NORMAL play mode lets isAnimationFinished become true, which a looping mode would not.
		animation.setPlayMode(Animation.PlayMode.NORMAL);
		stateTime = 0f;
		ended=false;
	}
	
	@Override
	public void act(float delta) {
	        super.act(delta);

	        if(animation.isAnimationFinished(stateTime)){
	        	ended=true;
	        }

	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
        if(!ended)
        	super.draw(batch, parentAlpha);
    }

}
