/*
 * Builds an options menu on its own 800x480 stage: two cloud images and a board made of a menu-box
 * backing and a widget group `gr`. The constructor creates every actor once. `fadeIn` runs on each
 * show: it resets the clouds and board above the view, animates them down, and fills `gr`
 * according to whether the Google services report a sign-in. Signed out, `gr` shows a notice and a
 * connect button; signed in, it shows four buttons that open leaderboards, achievements, quests
 * and gifts. Touches reach the stage only after `fadeIn` has handed it the input.
 */
package de.belrivex.bubbleguide.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.bubbleguide.BubbleGuide;

public class OptionsScreen extends StagedScreen {

	BubbleGuide game;

	private final Stage stage;

	private final Image cloud;

	private final Image cloud2;

	/**
	 * Holds the backing image and then `gr`, so the widgets draw on top of the backing; both the
	 * back button and `fadeIn` slide this stack vertically.
	 */
	private Stack board;

	/**
	 * Keeps the headline and back button permanently; `fadeIn` swaps the sign-in widgets and the
	 * four service buttons in and out of it.
	 */
	private final Group gr;

	private final TextButton abortButton;

	/**
	 * Created once here but attached to `gr` only by `fadeIn`, and only while no player is signed
	 * in; the same holds for `connectPlay` and `connectPlayLabel`.
	 */
	private final Label noPlayLabel;

	private final Group connectPlay;
	private final Label connectPlayLabel;

	private final Group hudleader;

	private final Group hudachievements;

	private final Group hudquests;

	private final Group hudgifts;

	public OptionsScreen(BubbleGuide game) {
		this.game = game;

		// All positions below are in these 800x480 virtual units, stretched to fill the window
		// whatever its aspect ratio.
		stage = new Stage(new StretchViewport(800, 480));

		// Both clouds use the same texture from the asset manager, so it must already be loaded
		// when the screen is constructed, or `get` throws.
		cloud = new Image(game.manager.get("data/cumulus-small2.png",
				Texture.class));
		cloud2 = new Image(game.manager.get("data/cumulus-small2.png",
				Texture.class));
		stage.addActor(cloud);
		stage.addActor(cloud2);

		board = new Stack();
		board.setSize(550, 443);
		Image boardBack = new Image(game.menubox);
		board.add(boardBack);

		gr= new Group();
		
		Label headline = new Label(game.msg.get("options"), game.skin,
				"textLabel");
		headline.setPosition(200, 390);
		gr.addActor(headline);

		abortButton = new TextButton(game.msg.get("backToMain"), game.skin, "redbuttonStyle");
		abortButton.setTransform(true);
		abortButton.setSize(160, 34);
		abortButton.setOriginX(abortButton.getWidth() / 2f);
		abortButton.setOriginY(abortButton.getHeight() / 2f);
		// With a centred origin the scale animation grows from the button's middle; x = 290 -
		// 160/2 = 210 centres the 160-wide button on x 290.
		abortButton.setPosition(290 - abortButton.getWidth() / 2f, 30);
		// Starts at 1% scale, waits 0.4 s, then runs the action from `game.buttonAction()`; it is
		// queued only in the constructor, so it plays the first time the stage acts, not on every
		// `fadeIn`.
		abortButton.addAction(Actions.sequence(Actions.scaleTo(0.01f, 0.01f),
				Actions.delay(0.4f), game.buttonAction()));
		abortButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Slides the board back to y 500, above the 480-high view, which is also where
				// `fadeIn` starts it; the screen changes only after the 0.5 s slide ends.
				board.addAction(Actions.sequence(Actions.moveTo(125, 500, 0.5f,
						Interpolation.swing), Actions.run(new Runnable() {
					@Override
					public void run() {
						backToMain();
					}
				})));
				// Returning true claims the touch for this button.
				return true;
			}
		});
		gr.addActor(abortButton);
		
		board.addActor(gr);
		
		noPlayLabel = new Label(game.msg.get("noPlayLabel"), game.skin, "textLabel");
		noPlayLabel.setPosition(40, 225);
		noPlayLabel.setWrap(true);
		noPlayLabel.setWidth(460);
		
		// adds the background
		stage.addActor(board);
		
		connectPlay = new Group();
		Image img = new Image(game.playGames);
		img.setScale(0.14f);
		connectPlay.addActor(img);
		connectPlay.setPosition(120, 75);
		connectPlay.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				connectPlay();
				return true;
			}
		});

		connectPlayLabel = new Label(game.msg.get("connectToPlay"), game.skin, "smallLabel");
		connectPlayLabel.setPosition(230, 100);
		connectPlayLabel.setWrap(true);
		connectPlayLabel.setScale(0.25f);
		connectPlayLabel.setWidth(200);
		
		hudleader = new Group();
		// Each service button layers a half-scale backing, a quarter-scale icon offset by (-5, 5)
		// and a label at (60, 15); the four groups sit 60 units apart at y 260, 200, 140 and 80.
		hudleader.addActor(createImage(game.optionbutton, 0, 0, 0.5f));
		hudleader.addActor(createImage(game.leaderboard, -5, 5, 0.25f));
		
		Label label = new Label(game.msg.get("leaderboard"), game.skin, "textLabel");
		hudleader.addActor(label);
		label.setPosition(60, 15);
		hudleader.setPosition(140, 260);

		//adds the actions
		game.addOnclick(hudleader, new Runnable() {
			@Override
			public void run() {
				BubbleGuide.googleServices.showScores();
			}
		});
		
		hudachievements = new Group();
		hudachievements.addActor(createImage(game.optionbutton, 0, 0, 0.5f));
		hudachievements.addActor(createImage(game.achievements, -5, 5, 0.25f));
		
		Label label2 = new Label(game.msg.get("achievements"), game.skin, "textLabel");
		hudachievements.addActor(label2);
		label2.setPosition(60, 15);
		hudachievements.setPosition(140, 200);
			

		game.addOnclick(hudachievements, new Runnable() {
			@Override
			public void run() {
				BubbleGuide.googleServices.showAchievements();
			}
		});
		
		hudquests = new Group();
		hudquests.addActor(createImage(game.optionbutton, 0, 0, 0.5f));
		hudquests.addActor(createImage(game.quests, -5, 5, 0.25f));
		
		Label label3 = new Label(game.msg.get("quests"), game.skin, "textLabel");
		hudquests.addActor(label3);
		label3.setPosition(60, 15);
		hudquests.setPosition(140, 140);
		
		game.addOnclick(hudquests, new Runnable() {
			@Override
			public void run() {
				BubbleGuide.googleServices.showQuests();
			}
		});
		
		hudgifts = new Group();
		hudgifts.addActor(createImage(game.optionbutton, 0, 0, 0.5f));
		hudgifts.addActor(createImage(game.gifts, -5, 5, 0.25f));
		
		Label label4 = new Label(game.msg.get("gifts"), game.skin, "textLabel");
		hudgifts.addActor(label4);
		label4.setPosition(60, 15);
		hudgifts.setPosition(140, 80);
		
		game.addOnclick(hudgifts, new Runnable() {
			@Override
			public void run() {
				BubbleGuide.googleServices.showGifts();
			}
		});
		
	}

	/**
	 * Sets the position before the scale; with the default origin at (0, 0), scaling does not
	 * shift that position.
	 */
	protected final Image createImage(Texture texture, float x, float y,
			float scale) {
		Image result = new Image(texture);
		result.setPosition(x, y);
		result.setScale(scale);
		return result;
	}

	/**
	 * Starts sign-in and switches to the main menu right away without waiting for a result; this
	 * screen reflects the new state only the next time `fadeIn` runs.
	 */
	public void connectPlay() {
		BubbleGuide.getGoogleServices().signIn();
		
		game.startMainmenu();
	}

	@Override
	public void render(float delta) {
		// Clears the frame to opaque cyan before the stage draws.
		Gdx.gl.glClearColor(0, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Advances actions before drawing, so each frame shows the positions after this step.
		stage.act(delta);
		stage.draw();
	}

	public void backToMain() {
		game.startMainmenu();
	}

	/**
	 * Clouds start at y 800 and fall only after 1.3 s and 1.4 s delays, once the 0.8 s board slide
	 * has finished.
	 */
	public void fadeIn() {
		cloud.setPosition(10, 800);
		cloud.addAction(Actions.sequence(Actions.delay(1.3f),
				Actions.moveTo(10, 360, 0.8f, Interpolation.swingOut)));
		cloud2.setPosition(700, 800);
		cloud2.addAction(Actions.sequence(Actions.delay(1.4f),
				Actions.moveTo(700, 400, 0.8f, Interpolation.swingOut)));

		// `removeActor` on a missing child does nothing, and `addActor` on an existing child moves
		// it to the top, so either branch can run on every show.
		if(!BubbleGuide.googleServices.isSignedIn()) {
			gr.addActor(noPlayLabel);
			gr.addActor(connectPlay);
			gr.addActor(connectPlayLabel);
		
			gr.removeActor(hudleader);
			gr.removeActor(hudachievements);
			gr.removeActor(hudquests);
			gr.removeActor(hudgifts);
		} else {
			gr.removeActor(noPlayLabel);
			gr.removeActor(connectPlay);
			gr.removeActor(connectPlayLabel);

			gr.addActor(hudleader);
			gr.addActor(hudachievements);
			gr.addActor(hudquests);
			gr.addActor(hudgifts);
		}

		board.setPosition(125, 500);
		board.addAction(Actions.moveTo(125, 25, 0.8f, Interpolation.swingOut));
		
		// Until this call the stage gets no input, so none of the buttons respond before `fadeIn`.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public Stage getStage() {
		return stage;
	}

}
