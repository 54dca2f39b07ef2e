/*
 * Builds every HUD group, the goal line, the pause toggle and the end board once, in the
 * constructor. initLevel then reloads the map and world for a level and puts back on the cleared
 * stage only the parts that level uses. render advances input, world and camera only while
 * RUNNING, calls world.pauseAct while PAUSED, and keeps calling world.act after the END. It then
 * draws the map, the world's background and the world through the map renderer's batch, with the
 * stage on top. The state field links the parts: the toggle switches between RUNNING and PAUSED,
 * finishLevel sets END, and initLevel sets RUNNING again.
 */
package de.belrivex.bubbleguide.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.bubbleguide.BubbleGuide;
import de.belrivex.bubbleguide.entities.World;
import de.belrivex.bubbleguide.graphics.ExtendedCamera;
import de.belrivex.bubbleguide.graphics.GameInputProcessor;
import de.belrivex.bubbleguide.graphics.PointsUpdateAction;

/**
 * Plays one level: the tile map and the world under the following camera, the HUD and pause menu
 * on an 800x480 stage above them, and the board at the level's end.
 */
public class DefaultGameScreen extends StagedScreen {

    /**
     * RUNNING moves input, camera and the time label; PAUSED lets only world.pauseAct run; END
     * keeps the world acting behind the board while input and camera stand still.
     */
    public enum GameState {
        RUNNING, PAUSED, END
    }

    public BubbleGuide game;
    public ExtendedCamera guiCam;
    public GameState state = GameState.RUNNING;
    public TiledMap map;
    /**
     * Map size in pixels, taken from the wall layer; null until the first initLevel.
     */
    public Integer mapWidth, mapHeight;
    public World world;
    /**
     * The coins collected in this level.
     */
    public int coins;

    private final Stage stage;
    private final GameInputProcessor input;
    private final MenuLayer menuLayer;
    private final OrthogonalTiledMapRenderer renderer;
    /**
     * These groups are built once and reused for every level: stage.clear in initLevel only
     * detaches them, and they are added again as needed.
     */
    private final Group hudtime, hudbubble, hudstar, hudcoins, hudpoints, hudshield, goalLine, board;
    private final Label timeLabel, bubbleLabel, starLabel, coinLabel, pointsLabel, goalLabel, boardLabel, boardPoints;
    private final Image hintImage, menuToggle;
    private final TextButton nextButton, retryButton, backButton;
    /**
     * Filled by openPause with the menu layer's four buttons; until the first pause every slot is
     * null, which is why closePause checks each one.
     */
    private final Actor[] pauseButtons = new Actor[4];
    /**
     * Loaded per level from the hint name and disposed before the next level's picture is loaded.
     */
    private Texture hintTexture;

    public DefaultGameScreen(BubbleGuide game) {
        this.game = game;
        // The fixed 800x480 space is stretched to the window, so every stage position below is in
        // those units whatever the screen size.
        stage = new Stage(new StretchViewport(800, 480));
        world = new World(this);
        // The camera is handed the world's bubble, so the world has to be created before it.
        guiCam = new ExtendedCamera(world.bubble, 0, 0);
        input = new GameInputProcessor(this);
        menuLayer = new MenuLayer(this);
        // Created without a map; initLevel gives it one before anything is rendered.
        renderer = new OrthogonalTiledMapRenderer(null);

        timeLabel = new Label("0", game.skin, "textLabel");
        hudtime = createHud(game.hudtime, timeLabel, 0);
        bubbleLabel = new Label("0", game.skin, "textLabel");
        hudbubble = createHud(game.hudbubble, bubbleLabel, 160);
        starLabel = new Label("0", game.skin, "textLabel");
        hudstar = createHud(game.hudstar, starLabel, 320);
        pointsLabel = new Label("0", game.skin, "textLabel");
        hudpoints = createHud(game.hudpoints, pointsLabel, 480);
        coinLabel = new Label("0", game.skin, "textLabel");
        hudcoins = createHud(game.hudmoney, coinLabel, 640);
        // The shield counter has an empty label and sits at x 0 just under the time counter (y 375
        // against 430); only activateShield puts it on the stage.
        hudshield = createHud(game.hudshield, new Label("", game.skin, "textLabel"), 0);
        hudshield.setY(375);

        goalLine = new Group();
        goalLine.addActor(new Image(game.infoline));
        goalLabel = new Label("", game.skin, "textLabel");
        // Two lines, the goal and the hint, centred on the 64 px line.
        goalLabel.setBounds(120, 0, 670, 64);
        goalLine.addActor(goalLabel);
        hintImage = new Image();
        // A 32x32 hint picture left of the label, vertically centred on the 64 px line (16 + 32 +
        // 16 = 64).
        hintImage.setPosition(76, 16);
        goalLine.addActor(hintImage);

        // Bottom left; opening it fans out the pause menu's buttons, closing takes them back.
        menuToggle = new Image(game.menuclose);
        menuToggle.setScale(0.5f);
        menuToggle.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // In the END state a touch does nothing but is still reported as handled.
                if (state == GameState.RUNNING) {
                    openPause();
                } else if (state == GameState.PAUSED) {
                    closePause();
                }
                return true;
            }
        });

        board = new Group();
        board.addActor(new Image(game.menubox));
        boardLabel = new Label("", game.skin, "textLabel");
        boardLabel.setPosition(140, 390);
        board.addActor(boardLabel);
        boardPoints = new Label("0", game.skin, "blackLabel");
        boardPoints.setPosition(250, 250);
        board.addActor(boardPoints);
        // All three board buttons get 290,30 from createButton; finishLevel attaches either next
        // or retry, and back is moved to 70,30 so it sits to their left.
        nextButton = createButton("nextlevel", "greenbuttonStyle", new Runnable() {
            @Override
            public void run() {
                DefaultGameScreen.this.game.startPlay();
            }
        });
        retryButton = createButton("retry", "greenbuttonStyle", new Runnable() {
            @Override
            public void run() {
                // With no lives left, retry hands the stage to the game's no-lives handling
                // instead of restarting the level.
                if (DefaultGameScreen.this.game.getLives() > 0) {
                    DefaultGameScreen.this.game.startPlay();
                } else {
                    DefaultGameScreen.this.game.noLives(stage);
                }
            }
        });
        backButton = createButton("backToMain", "redbuttonStyle", new Runnable() {
            @Override
            public void run() {
                DefaultGameScreen.this.game.startMainmenu();
            }
        });
        backButton.setPosition(70, 30);
    }

    /**
     * A HUD counter at the top of the 800x480 stage: its image at half size with the label on it.
     */
    static Group createHud(Texture texture, Label label, float x) {
        Group result = new Group();
        Image image = new Image(texture);
        image.setScale(0.5f);
        result.addActor(image);
        label.setPosition(12, 16);
        result.addActor(label);
        result.setPosition(x, 430);
        return result;
    }

    /**
     * Returning true from touchDown claims the touch, so the action runs on press, not on release.
     */
    private TextButton createButton(String key, String style, final Runnable onClick) {
        TextButton result = new TextButton(game.msg.get(key), game.skin, style);
        result.setPosition(290, 30);
        result.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onClick.run();
                return true;
            }
        });
        return result;
    }

    /**
     * Loads level/lvl&lt;level&gt;.json and its tile map; layer 0 of the map holds the walls.
     */
    public void initLevel(Integer level) {
        // Both files share the level number: level 3 reads level/lvl3.json and level/lvl3.tmx.
        JsonValue json = new JsonReader().parse(Gdx.files.internal("level/lvl" + level + ".json"));
        // The old map is disposed before the new one is loaded, and the renderer is pointed at the
        // new map just below.
        if (map != null) {
            map.dispose();
        }
        map = new TmxMapLoader().load("level/lvl" + level + ".tmx");
        TiledMapTileLayer walls = (TiledMapTileLayer) map.getLayers().get(0);
        // Tile count times tile size, e.g. 100 tiles of 32 px give 3200; the camera takes these
        // values as its upper bounds.
        mapWidth = walls.getWidth() * (int) walls.getTileWidth();
        mapHeight = walls.getHeight() * (int) walls.getTileHeight();
        renderer.setMap(map);

        // The world is initialised before the camera below reads the bubble body's position.
        world.initialize(json);
        world.shieldtime = 0f;
        state = GameState.RUNNING;
        coins = 0;

        guiCam.setMaxX(mapWidth);
        guiCam.setMaxY(mapHeight);
        // Centring on the bubble and acting with a zero delta place the camera before the first
        // frame, so the view does not start where the last level left it.
        guiCam.position.set(world.bubble.body.getPosition(), 0);
        guiCam.act(0);

        // Clearing drops everything, including the board, the shield counter and any pause
        // buttons, before this level's groups are added back.
        stage.clear();
        if (world.hasTime) {
            stage.addActor(hudtime);
        }
        if (world.hasBubbles) {
            stage.addActor(hudbubble);
        }
        if (world.hasStars) {
            stage.addActor(hudstar);
        }
        stage.addActor(hudpoints);
        stage.addActor(hudcoins);
        stage.addActor(goalLine);
        stage.addActor(menuToggle);
        // Resets the icon to closed, whatever the previous level left.
        menuToggle.setDrawable(new TextureRegionDrawable(game.menuclose));

        goalLabel.setText(world.getGoalText() + "\n" + world.hint);
        if (hintTexture != null) {
            hintTexture.dispose();
            hintTexture = null;
        }
        // An empty hint image name means no picture; the drawable is cleared so the last level's
        // picture is not left behind.
        if (!"".equals(world.hintimg)) {
            hintTexture = new Texture(Gdx.files.internal("data/" + world.hintimg + ".png"));
            hintImage.setDrawable(new TextureRegionDrawable(hintTexture));
            hintImage.setSize(32, 32);
        } else {
            hintImage.setDrawable(null);
        }

        updateTimeLabel();
        updateBubbleLabel();
        updateStarLabel();
        updateCoinLabel();
        // Sets both the HUD points and the board points to 0.
        setPoints(0);
    }

    public void fadeIn() {
        stage.getRoot().getColor().a = 0;
        stage.addAction(Actions.fadeIn(0.5f));
        // The stage gets input first, so HUD and menu touches are seen before the game's own input
        // processor; a new multiplexer replaces any processor set before.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, input));
    }

    @Override
    public void render(float delta) {
        // The time label is refreshed only in this branch, so it stands still during a pause and
        // after the end.
        if (state == GameState.RUNNING) {
            input.act();
            world.act(delta);
            guiCam.followPlayer(delta);
            guiCam.act(delta);
            updateTimeLabel();
        } else if (state == GameState.PAUSED) {
            world.pauseAct(delta);
        } else {
            world.act(delta);
        }

        Gdx.gl.glClearColor(0.53f, 0.81f, 0.92f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Draw order: map tiles, then the world's background and the world on the map renderer's
        // batch using the camera's view, then the stage with its own viewport on top.
        renderer.setView(guiCam);
        renderer.render();
        Batch batch = renderer.getBatch();
        batch.begin();
        world.drawBackground(batch);
        world.draw(batch);
        batch.end();

        stage.act(delta);
        stage.draw();
    }

    /**
     * The buttons are fetched from the menu layer on each pause; toFront keeps the toggle above
     * them so it can still be touched to close the menu.
     */
    private void openPause() {
        state = GameState.PAUSED;
        menuToggle.setDrawable(new TextureRegionDrawable(game.menuopen));
        pauseButtons[0] = menuLayer.getShieldButton();
        pauseButtons[1] = menuLayer.getTimeButton();
        pauseButtons[2] = menuLayer.getStarButton();
        pauseButtons[3] = menuLayer.getExitButton();
        for (Actor button : pauseButtons) {
            stage.addActor(button);
        }
        menuToggle.toFront();
    }

    /**
     * Callable in any state: it removes whatever buttons are present and turns only PAUSED back
     * into RUNNING, so after END the state stays END.
     */
    public void closePause() {
        for (Actor button : pauseButtons) {
            if (button != null) {
                button.remove();
            }
        }
        menuToggle.setDrawable(new TextureRegionDrawable(game.menuclose));
        if (state == GameState.PAUSED) {
            state = GameState.RUNNING;
        }
    }

    /**
     * Shows the time after extra seconds were added, with a short pulse.
     */
    public void animateTime() {
        updateTimeLabel();
        // The pulse scales to 1.2 over 0.2 s and back over 0.2 s.
        hudtime.addAction(sequence(scaleTo(1.2f, 1.2f, 0.2f), scaleTo(1f, 1f, 0.2f)));
    }

    private void updateTimeLabel() {
        // Rounded up, so 4.2 s left shows 5, and 1 shows until the time reaches 0.
        timeLabel.setText(Integer.toString((int) Math.ceil(world.time)));
    }

    public void updateCoinLabel() {
        coinLabel.setText(Integer.toString(coins));
    }

    public void updateStarLabel() {
        starLabel.setText(world.collectedStars + "/" + world.stars);
    }

    public void updateBubbleLabel() {
        bubbleLabel.setText(world.collectedBubbles + "/" + world.bubbles);
    }

    /**
     * Sets the HUD counter and the end board's counter together.
     */
    public void setPoints(int points) {
        pointsLabel.setText(Integer.toString(points));
        boardPoints.setText(Integer.toString(points));
    }

    public void activateShield() {
        stage.addActor(hudshield);
    }

    public void deactivateShield() {
        hudshield.remove();
    }

    /**
     * Ends the level. Success counts ten points for each whole second left and for each coin,
     * credits the coins and moves on to the next level; failure costs a life.
     */
    public void finishLevel(boolean success) {
        // With END set, render stops input and camera; both outcome buttons are taken off so that
        // only the one for this result is added.
        state = GameState.END;
        nextButton.remove();
        retryButton.remove();
        board.addActor(backButton);
        if (success) {
            // E.g. 12.7 s left and 3 coins: intValue truncates to 12, giving 120 + 30 = 150
            // points.
            int points = world.time.intValue() * 10 + coins * 10;
            game.addCoin(coins);
            game.nextLevel();
            // Score and achievement are sent only when signed in; an empty achievement name means
            // the level has none.
            if (BubbleGuide.getGoogleServices().isSignedIn()) {
                BubbleGuide.getGoogleServices().submitScore(points);
                if (!"".equals(world.getAchievement())) {
                    BubbleGuide.getGoogleServices().achieve(world.getAchievement());
                }
            }
            boardLabel.setText(game.msg.get("levelcompleted"));
            board.addActor(nextButton);
            // The action is given this screen, the total, 1.5 s and a linear curve.
            board.addAction(new PointsUpdateAction(this, points, 1.5f, Interpolation.linear));
        } else {
            game.looseLive();
            boardLabel.setText(game.msg.get("levelfailed"));
            board.addActor(retryButton);
            // On failure both counters show 0.
            setPoints(0);
        }
        // The board starts above the 480-high stage at y 500 and swings down to y 15 in 0.5 s.
        board.setPosition(125, 500);
        board.addAction(moveTo(125, 15, 0.5f, Interpolation.swing));
        stage.addActor(board);
    }

    @Override
    public Stage getStage() {
        return stage;
    }
}
