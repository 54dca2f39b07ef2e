/*
 * One-shot visual effect that World.yellowPlopp spawns at scale 0.6. Its superclass act advances
 * the animation, and once the animation has finished it marks itself ended and removes itself from
 * the world's lists. After that, draw skips it.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import de.belrivex.bubbleguide.graphics.AnimatedImage;

public class YellowPlopp extends AnimatedImage implements ActingObject {

    protected boolean ended = false;
    private final World world;

    public YellowPlopp(World world, Animation animation) {
        super(animation);
        this.world = world;
        setScale(0.6f);
    }

    /**
     * Uses the scaled size, so World.yellowPlopp can center the effect exactly on a point.
     */
    public Rectangle getBounds() {
        Rectangle result = new Rectangle();
        result.set(getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
        return result;
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);

        if (animation.isAnimationFinished(stateTime)) {
            this.ended = true;
            world.remove(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!this.ended) {
            super.draw(batch, parentAlpha);
        }
    }
}
