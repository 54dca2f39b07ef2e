/*
 * Scene2d action that counts the screen's shown points up from 0 to total over its duration,
 * following the given interpolation; e.g. total 200 at percent 0.5 shows 100.
 */
package de.belrivex.bubbleguide.graphics;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belrivex.bubbleguide.screens.DefaultGameScreen;

public class PointsUpdateAction extends TemporalAction {

	private final DefaultGameScreen screen;
	private final int total;

	public PointsUpdateAction(DefaultGameScreen screen, int total, float duration, Interpolation pol) {
		super(duration, pol);
		this.screen = screen;
		this.total = total;
	}

	@Override
	protected void update(float percent) {
		this.screen.setPoints((int) (this.total * percent));
	}

}
