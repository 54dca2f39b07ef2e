/*
 * Shows a quest-completed popup: a 60% black overlay that swallows touches, a scaled menu box with
 * headline and quest text, and up to five reward rows for coins, lives, shields, times and stars.
 * Callers set the quest name and reward counts, then call `getActor`, which lays out the rows with
 * a positive count and returns the container to put on a stage. `reset`, also run by the
 * constructor, zeroes the counts and queues a slide-in from y 500, a 16-second wait and then
 * `hide`. `hide` slides the container out and detaches it. The reward groups are created once and
 * only attached or detached by `build`.
 */
package de.belrivex.bubbleguide.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.belrivex.bubbleguide.BubbleGuide;

public class QuestInfoDialog {

	private final BubbleGuide game;

	private boolean built = false;

	protected Stack container;

	private int lives;

	private int coins;

	private int shields;

	private int times;

	private int stars;

	private final Image faded;

	private final Group gr;

	private final Label questText;

	private String questName;

	private final Group hudmoney;

	private final Label moneyLabel;

	private final Group hudlive;

	private final Label liveLabel;

	private final Group hudshield;

	private final Label shieldLabel;

	private final Group hudtimes;

	private final Label timesLabel;

	private final Group hudstar;

	private final Label starLabel;

	public QuestInfoDialog(BubbleGuide game) {
		this.game = game;

		this.container = new Stack();
		container.setSize(800, 640);

		faded = new Image(game.black);
		faded.setTouchable(Touchable.enabled);
		// swallows touches so the content behind the dialog stays inactive
		faded.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

		});

		// Sets alpha 0.6 on the overlay's colour, so the content behind stays visible but dimmed.
		Color c = faded.getColor();
		c.a = 0.6f;
		faded.setColor(c);

		container.addActor(faded);

		Group board = new Group();
		board.setSize(550, 443);
		Image boardBack = new Image(game.menubox);
		// The backing is drawn at 75% scale from (100, 10), so it covers less than the board's
		// nominal 550x443.
		boardBack.setScale(0.75f, 0.75f);
		board.addActor(boardBack);
		boardBack.setPosition(100, 10);

		gr = new Group();

		Label headline = new Label(game.msg.get("missioncompleted"), game.skin,
				"textLabel");
		headline.setPosition(300, 420);
		gr.addActor(headline);

		board.addActor(gr);
		container.addActor(board);

		questText = new Label(game.msg.get("missiontext"), game.skin, "textLabel");
		questText.setPosition(150, 260);
		questText.setWrap(true);
		questText.setWidth(460);
		gr.addActor(questText);

		hudmoney = new Group();

		// Counts are right-aligned at x 120 inside each row; the times row uses x 110 and adds a
		// small green icon at (-5, 10).
		moneyLabel = new Label("0", game.skin, "textLabel");
		moneyLabel.setAlignment(Align.right);
		moneyLabel.setPosition(120, 16);
		hudmoney.addActor(createImage(game.hudmoney, 0, 0, 0.5f));
		hudmoney.addActor(moneyLabel);

		hudlive = new Group();
		liveLabel = new Label("0", game.skin, "textLabel");
		liveLabel.setAlignment(Align.right);
		liveLabel.setPosition(120, 16);
		hudlive.addActor(createImage(game.hudlive, 0, 0, 0.5f));
		hudlive.addActor(liveLabel);

		hudshield = new Group();
		shieldLabel = new Label("0", game.skin, "textLabel");
		shieldLabel.setAlignment(Align.right);
		shieldLabel.setPosition(120, 16);
		hudshield.addActor(createImage(game.hudshield, 0, 0, 0.5f));
		hudshield.addActor(shieldLabel);

		hudtimes = new Group();
		timesLabel = new Label("0", game.skin, "textLabel");
		timesLabel.setAlignment(Align.right);
		timesLabel.setPosition(110, 16);
		hudtimes.addActor(createImage(game.hudtime, 0, 0, 0.5f));
		hudtimes.addActor(timesLabel);
		hudtimes.addActor(createImage(game.getTimegreen(), -5, 10, 0.3f));

		hudstar = new Group();
		starLabel = new Label("0", game.skin, "textLabel");
		starLabel.setAlignment(Align.right);
		starLabel.setPosition(120, 16);
		hudstar.addActor(createImage(game.hudstar, 0, 0, 0.5f));
		hudstar.addActor(starLabel);

		reset();
	}

	/**
	 * Fills the "missiontext" message with the quest name and shows it in the text label.
	 */
	public void setQuestName(String questName) {
		this.questName = questName;
		questText.setText(game.msg.format("missiontext", questName));
	}

	/**
	 * The queued actions advance only while the container is on a stage, so the 16 s timer starts
	 * when it is shown.
	 */
	public void reset() {
		lives = 0;
		coins = 0;
		shields = 0;
		times = 0;
		stars = 0;

		built = false;

		container.setPosition(0, 500);
		container.addAction(Actions.sequence(
				Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut),
				Actions.delay(16),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						hide();
					}

				})));
	}

	/**
	 * Slides up to y 500 over 0.5 s, then detaches the container.
	 */
	protected void hide() {
		container.addAction(Actions.sequence(
				Actions.moveTo(0, 500, 0.5f, Interpolation.sineIn),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						remove();
					}
				})));
	}

	protected void remove() {
		// remove() also clears the parent, so the dialog can be shown again.
		container.remove();

	}

	/**
	 * Setters only store the count; the row changes at the next `build`, and a count of 0 or below
	 * hides it.
	 */
	public void setLives(int lives) {
		this.lives = lives;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setShields(int shields) {
		this.shields = shields;
	}

	public void setStars(int stars) {
		this.stars = stars;

	}

	public void setTimes(int times) {
		this.times = times;
	}

	/**
	 * Lays out the rows before returning the container whenever `built` is false.
	 */
	public Actor getActor() {
		if (!built) {
			build();
		}
		return container;
	}

	/**
	 * Places rows in two columns at x 200 and 400, moving down 60 units after each full pair,
	 * starting at (200, 150). With all five counts positive, coins go to (200, 150), lives to
	 * (400, 150), shields to (200, 90), times to (411, 90) and stars to (192, 30); the +11 and -8
	 * offsets nudge the times and star rows.
	 */
	public QuestInfoDialog build() {
		float nextx = 200, nexty = 150;
		if (coins > 0) {
			moneyLabel.setText(Integer.toString(coins));
			gr.addActor(hudmoney);
			hudmoney.setPosition(nextx, nexty);
			nextx += 200;
		} else {
			gr.removeActor(hudmoney);
		}

		if (lives > 0) {
			liveLabel.setText(Integer.toString(lives));
			gr.addActor(hudlive);
			hudlive.setPosition(nextx, nexty);

			nextx += 200;
			if (nextx > 400) {
				nextx = 200;
				nexty -= 60;
			}
		} else {
			gr.removeActor(hudlive);
		}
		if (shields > 0) {
			shieldLabel.setText(Integer.toString(shields));
			gr.addActor(hudshield);
			hudshield.setPosition(nextx, nexty);

			nextx += 200;
			if (nextx > 400) {
				nextx = 200;
				nexty -= 60;
			}
		} else {
			gr.removeActor(hudshield);
		}

		if (times > 0) {
			timesLabel.setText(Integer.toString(times));
			gr.addActor(hudtimes);
			hudtimes.setPosition(11 + nextx, nexty);

			nextx += 200;
			if (nextx > 400) {
				nextx = 200;
				nexty -= 60;
			}
		} else {
			gr.removeActor(hudtimes);
		}

		if (stars > 0) {
			starLabel.setText(Integer.toString(stars));
			gr.addActor(hudstar);
			hudstar.setPosition(-8 + nextx, nexty);
			if (nextx + 200 > 400) {
				nextx = 200;
				nexty -= 60;
			}
		} else {
			gr.removeActor(hudstar);
		}

		built = false;
		return this;
	}

	/**
	 * Same as the screen helper: the position is set in unscaled units and the scale applies about
	 * the bottom-left origin.
	 */
	private Image createImage(Texture texture, float x, float y, float scale) {
		Image result = new Image(texture);
		result.setScale(scale);
		result.setPosition(x, y);
		return result;
	}
}
