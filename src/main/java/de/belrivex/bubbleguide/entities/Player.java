/*
 * Touch-controlled bubble image whose centre lives in a Body that PlayerMovementListener moves
 * while dragging. Each act copies that centre into the actor position, offset by half the scaled
 * size, until the game screen reaches END. The single-float setSize sets a scale factor, not pixel
 * dimensions, and rebuilds the pulsation; shrink and grow step it by 0.05. Collisions use a circle
 * instead of the image rectangle.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belrivex.bubbleguide.screens.DefaultGameScreen;

public class Player extends Image {
    public Body body;
    private boolean touched;
    protected float size;
    private RepeatAction pulsateAction;

	private final DefaultGameScreen gameScreen;
    
    public Player(float x, float y, Texture texture, DefaultGameScreen gameScreen) {
    	super(texture);
    	touched=false;
    	size=0.3f;
    	body = new Body();
    	super.setTouchable(Touchable.enabled);
        this.gameScreen = gameScreen;
    	this.setScale(0.3f);
		body.setPosition(x, y);
		this.setSize(size);
		this.addListener(new PlayerMovementListener(this, gameScreen));
	}
    
    
    public boolean isTouched() {
		return touched;
	}


	public void setTouched(boolean touched) {
		this.touched = touched;
	}


	/** Bubble anpassung
     * 
     * @param size
     */
    public void setSize(float size) {
    	this.size=size;
    	// Alternates x and y scale between 83 percent and full size over 0.75 seconds each; size
    	// 0.3 swings between 0.249 and 0.3.
    	pulsateAction= Actions.forever(Actions.sequence(Actions.parallel(Actions.scaleTo(size*0.83f, size,0.75f,Interpolation.sine)),
   			 Actions.parallel(Actions.scaleTo(size,size*0.83f,0.75f,Interpolation.sine))));
    	pulsate();
    }
    

    public Circle getBounds() {
    	// Radius is 45 percent of the larger scaled side; 100 by 100 at scale 0.3 gives max(27.9,
    	// 30) times 0.45, which is 13.5.
    	return new Circle(this.getX()+this.getWidth()*this.getScaleX()*0.47f, this.getY()+this.getHeight()*this.getScaleY()*0.5f, Math.max(this.getWidth()*this.getScaleX()*0.93f,this.getHeight()*this.getScaleY())*0.45f);
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta);
    	
        if (gameScreen.state != DefaultGameScreen.GameState.END) {
            setPosition(body.getPosition().x - (this.getWidth() * this.getScaleX()) / 2, body.getPosition().y - (this.getHeight() * this.getScaleY()) / 2);
        }
    }
    
    public void pulsate() {
        // Clearing first stops the previous forever action, which would otherwise keep fighting
        // the new scale.
        clearActions();
        super.addAction(pulsateAction);
    }

    public void shrink() {
    	// Shrinking stops near 0.1: from 0.3 the steps are 0.25, 0.2, 0.15, 0.1.
    	if(size>0.1f) {
    		setSize(size-0.05f);
    	}

    }
    
    void grow() {
    	setSize(size+0.05f);
    }

}
