/*
 * Builds an animated main menu on a fixed 800x480 virtual stage, with a lives readout, a coin
 * readout, a group holding three buttons, and decorative images. The constructor creates every
 * actor once. Each call to fadeIn clears the stage, parks the actors off-screen and slides them in
 * with delayed swing-out moves. After a one-second stage fade-in, a callback adds the bubble, the
 * readouts, the menu group and the buttons with fresh listeners. render only advances and draws
 * whatever the stage holds, so nothing shows until fadeIn has filled it. The buttons hand control
 * back to the game object: shop, options, play, or the no-lives path.
 */
package de.belrivex.bubbleguide.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.bubbleguide.BubbleGuide;

public class MenuScreen extends StagedScreen {

    BubbleGuide game;
    private final Stage stage;

    Image menuBack;
    private Image tbubble;
    private Image tguide;

    private final Label liveText;
    private final Group hudcoins;
    protected Label liveLabel;
    private final Label coinLabel;
    private final Group mainmenu;
    private final Label mainmenuLabel;
    private final Image bubble;
    private final Image cloud;
    private final Image cloud2;
    private final TextButton playButton;
    private final TextButton optionsButton;
    private final TextButton shopButton;
    private final Image tree1;
    private final Image tree2;
    Action pulsate;

    protected Group hudlive;
    private final Stack layers;

    public MenuScreen(BubbleGuide game) {
        this.game = game;
        // The StretchViewport fixes the virtual coordinates at 800x480, and every position below
        // uses these units whatever the window size.
        stage = new Stage(new StretchViewport(800, 480));

        Table backgroundLayer = new Table();
        backgroundLayer.setFillParent(true);
        backgroundLayer.setBackground(game.skin.getDrawable("background"));

        layers = new Stack();
        layers.setSize(800, 480);
        layers.add(backgroundLayer);

        shopButton = new TextButton(game.msg.get("shop"), game.skin, "bluebuttonStyle");
        // Transform has to be on for scale actions to show when the button is drawn, and a centred
        // origin makes the scaling grow from the middle.
        shopButton.setTransform(true);                
        shopButton.setOriginX(shopButton.getWidth()/2);
        shopButton.setOriginY(shopButton.getHeight()/2);
        
        playButton = new TextButton(game.msg.get("play"), game.skin, "bluebuttonStyle");
        playButton.setTransform(true);                
        playButton.setOriginX(playButton.getWidth()/2);
        playButton.setOriginY(playButton.getHeight()/2);
        
        optionsButton = new TextButton(game.msg.get("options"), game.skin, "greenbuttonStyle");
        optionsButton.setTransform(true);                
        optionsButton.setOriginX(optionsButton.getWidth()/2);
        optionsButton.setOriginY(optionsButton.getHeight()/2);

        // These three textures load straight from internal files, while the images below take
        // theirs from game.manager, where they must already be loaded.
        menuBack = new Image(new Texture(Gdx.files.internal("data/menuback.png")));

        tbubble = new Image(new Texture(Gdx.files.internal("data/tbubble.png")));
        tguide = new Image(new Texture(Gdx.files.internal("data/tguide.png")));

        bubble = new Image(game.manager.get("data/bubble2.png", Texture.class));
        cloud = new Image(game.manager.get("data/cumulus-small2.png", Texture.class));
        // Both clouds share one texture and differ only in where they are placed and when they
        // arrive.
        cloud2 = new Image(game.manager.get("data/cumulus-small2.png", Texture.class));
        tree1 = new Image(game.manager.get("data/tree2.png", Texture.class));
        tree2 = new Image(game.manager.get("data/tree3.png", Texture.class));

        // The bubble's origin is set to 0.3 of its half-size, and its scale pulses around this
        // point once fadeIn runs.
        bubble.setOriginX((bubble.getWidth() / 2) * 0.3f);
        bubble.setOriginY((bubble.getHeight() / 2) * 0.3f);

        hudlive = new Group();

        liveLabel = new Label("0", game.skin, "textLabel");

        hudlive.addActor(createImage(game.hudlive, 0.5f));
        hudlive.addActor(liveLabel);

        // Label positions are relative to the hudlive group, not the stage.
        liveLabel.setPosition(15, 20f);

        liveText = new Label("0", game.skin, "textLabel");
        hudlive.addActor(liveText);
        liveText.setPosition(60, 16);
        // refresh the lives display once per second
        liveText.addAction(forever(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                // This ticker advances only while hudlive is on a stage being acted, so it pauses
                // whenever the group is off the stage.
                liveLabel.setText(Integer.toString(game.getLives()));
                liveText.setText(game.getLiveText());
            }
        }))));

        hudcoins = new Group();

        coinLabel = new Label("0", game.skin, "textLabel");

        hudcoins.addActor(createImage(game.hudmoney, 0.5f));
        hudcoins.addActor(coinLabel);
        

        coinLabel.setPosition(120, 16f);
        // Right alignment is set on coinLabel itself, and its position is relative to the hudcoins
        // group.
        coinLabel.setAlignment(Align.right);

        mainmenu = new Group();

        mainmenuLabel = new Label("Main Menu", game.skin, "textLabel");

        // The backing image is scaled 0.75 wide and 0.5 high.
        mainmenu.addActor(createImage(game.mainmenu, 0.75f, 0.5f));
        mainmenu.addActor(mainmenuLabel);

        mainmenuLabel.setPosition(120f, 280);
    }

    /**
     * Can be called again each time the menu is shown, because it first empties the stage and
     * resets the actors it reuses.
     */
    public void fadeIn() {
        // clear drops every actor and any pending stage-level action, such as an earlier fade-out,
        // so repeat calls neither stack actors nor replay old transitions.
        stage.clear();
        stage.addActor(layers);
        stage.addActor(menuBack);

        liveLabel.setText(Integer.toString(game.getLives()));
        coinLabel.setText(Integer.toString(game.coins));

        // menuBack starts just below the view and after 1 s rises to y = -200. A 480-high image
        // would then show its top 280 units.
        menuBack.setPosition(0f, 0f - menuBack.getHeight());
        menuBack.addAction(sequence(delay(1), moveTo(0, -200, 0.8f, Interpolation.swingOut)));

        // Play and options are detached so that they stay hidden until the fade-in callback adds
        // them back.
        mainmenu.removeActor(playButton);
        mainmenu.removeActor(optionsButton);
        
        // Anything at y = 800 starts above the 480-high view, and the staggered delays make the
        // pieces drop in one after another.
        cloud.setPosition(100, 800);
        cloud.addAction(sequence(delay(1.3f), moveTo(100, 360, 0.8f, Interpolation.swingOut)));
        cloud2.setPosition(500, 800);
        cloud2.addAction(sequence(delay(1.4f), moveTo(500, 400, 0.8f, Interpolation.swingOut)));

        stage.addActor(cloud);
        stage.addActor(cloud2);

        // The title images get their actions now, but they join the stage only in the callback.
        // Actions advance only for actors on the stage, so these delays count from then, roughly 1
        // s later.
        tbubble.setPosition(260, 800);
        tbubble.addAction(sequence(delay(0.5f), moveTo(260, 400, 0.8f, Interpolation.swingOut)));

        tguide.setPosition(360, 800);
        tguide.addAction(sequence(delay(0.6f), moveTo(360, 360, 0.8f, Interpolation.swingOut)));

        tree1.setPosition(400, 800);
        tree1.addAction(sequence(delay(0.8f), moveTo(400, 50, 0.8f, Interpolation.swingOut)));
        tree2.setPosition(50, 800);
        tree2.addAction(sequence(moveTo(50, 42, 0.8f, Interpolation.swingOut)));

        // tree1 is added now, while tree2 is added later after the bubble, so tree2 is drawn over
        // the bubble.
        stage.addActor(tree1);
                
        // The root's alpha is forced to 0 and faded to 1 over 1 s. The run step then adds
        // everything else.
        stage.addAction(sequence(alpha(0.0f), Actions.fadeIn(1.0f), run(new Runnable() {
            @Override
            public void run() {
                // clear strips the actions and listeners left from the last fadeIn, so movement
                // paths do not pile up.
                bubble.clear();
                bubble.setScale(0.3f);
                bubble.setPosition(0f, 400f);

                // The scale swings 0.25 to 0.3 and back, 0.75 s each way, for a 1.5 s cycle.
                pulsate = forever(sequence(scaleTo(0.25f, 0.3f, 0.75f,Interpolation.sine), scaleTo(0.3f, 0.25f, 0.75f,Interpolation.sine)));

                // The four legs take 10 + 10 + 12 + 8 = 40 s per loop, and they run in parallel
                // with the pulse.
                bubble.addAction(parallel(forever(sequence(moveTo(500f, 300f, 10f, Interpolation.swing), moveTo(0f, 100f, 10f, Interpolation.swing), moveTo(400f, 80f, 12f, Interpolation.swing), moveTo(100f, 400f, 8f, Interpolation.swing))), pulsate));

                stage.addActor(bubble);
                stage.addActor(tree2);

                stage.addActor(hudlive);
                stage.addActor(hudcoins);
                stage.addActor(mainmenu);
                
                // x = 165 - width/2 centres the button on x = 165 inside mainmenu, and the y
                // values 200, 130 and 60 stack shop, options and play from top to bottom.
                shopButton.setPosition(165 - shopButton.getWidth() / 2, 200f);
                // Clearing actions and listeners first stops a repeat fadeIn from doubling the
                // pop-in or firing handlers twice per touch.
                shopButton.clearActions();
                shopButton.setOriginX(shopButton.getWidth()/2);
                shopButton.setOriginY(shopButton.getHeight()/2);
                // Starting at scale 0.01 hides the button, and the 0.2 s delay (0.4 s for play)
                // makes the buttons pop in one after another. Options gets buttonAction with no
                // shrink or delay.
                shopButton.addAction(sequence(scaleTo(0.01f, 0.01f),delay(0.2f),game.buttonAction()));
                
                shopButton.clearListeners();
                shopButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Fades the whole stage out over 1 s before switching. Returning true
                        // claims the touch.
                        stage.addAction(sequence(fadeOut(1.0f),Actions.run(new Runnable(){
                            public void run() {
                                game.startShop();
                            }
                        })));
                        return true;
                    }
                });

                optionsButton.setPosition(165 - optionsButton.getWidth() / 2, 130f);
                optionsButton.clearActions();
                optionsButton.setOriginX(optionsButton.getWidth()/2);
                optionsButton.setOriginY(optionsButton.getHeight()/2);
                optionsButton.addAction(game.buttonAction());
                
                optionsButton.clearListeners();
                optionsButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Options switches at once, without a fade.
                        game.startOptions();
                        return true;
                    }
                });

                playButton.setPosition(165 - playButton.getWidth() / 2, 60f);
                playButton.clearActions();
                playButton.setOriginX(playButton.getWidth()/2);
                playButton.setOriginY(playButton.getHeight()/2);
                playButton.addAction(sequence(scaleTo(0.01f,0.01f),delay(0.4f),game.buttonAction()));
                
                playButton.clearListeners();
                playButton.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Lives are checked when the button is touched. At zero the stage is
                        // handed to game.noLives instead of starting a round.
                        if (game.getLives() > 0) {
                            stage.addAction(sequence(fadeOut(1.0f),Actions.run(new Runnable(){
                                public void run() {
                                    game.startPlay();
                                }
                            })));
                        }
                        else {
                            game.noLives(stage);
                        }
                        return true;
                    }
                });
                
                // Adding shopButton again is harmless, because addActor first detaches an actor
                // from its current parent.
                mainmenu.addActor(playButton);
                mainmenu.addActor(optionsButton);
                mainmenu.addActor(shopButton);

                // The title images are added last so that they are drawn on top.
                stage.addActor(tbubble);
                stage.addActor(tguide);
            }
        })));

        // hudlive comes in from x = -800, hudcoins from 1600 to x = 630, and mainmenu drops from y
        // = 800 to y = 20. Each is added only in the callback, so the 0.5 s delays start from
        // there.
        hudlive.setPosition(-800, 420);
        hudlive.addAction(sequence(delay(0.5f), moveTo(0, 420, 0.8f, Interpolation.swingOut)));

        hudcoins.setPosition(800 * 2, 416);
        hudcoins.addAction(sequence(delay(0.5f), moveTo(630, 416, 0.8f, Interpolation.swingOut)));

        mainmenu.setPosition(210, 800);
        mainmenu.addAction(sequence(delay(0.5f), moveTo(210, 20, 0.8f, Interpolation.swingOut)));

        // The stage takes input at once, but the menu group, which holds the buttons, joins the
        // stage only after the fade-in.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // Clears to black each frame, then act(delta) advances every animation and timer set up
        // above before drawing.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    /**
     * Builds a uniformly scaled image, used as the backing for the readouts.
     */
    private Actor createImage(Texture texture, float scale) {
        Image result = new Image(texture);
        result.setScale(scale);
        return result;
    }

    private Actor createImage(Texture texture, float scaleX, float scaleY) {
        Image result = new Image(texture);
        result.setScale(scaleX, scaleY);
        return result;
    }

    @Override
    public Stage getStage() {
        return stage;
    }
}
