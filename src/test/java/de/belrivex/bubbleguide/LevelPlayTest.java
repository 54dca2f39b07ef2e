/*
 * Each test starts the game headless and calls startPlay, then mostly moves the bubble by setting
 * its body position and rendering 0.1 s frames, so collisions, goals, lives and HUD labels are
 * checked without real input. Later startPlay calls keep the same DefaultGameScreen, which is why
 * a test can hold on to s across several rounds and still read its state. Level contents come from
 * World's private hitList and Player's private size through reflection, and HUD texts must match a
 * Label anywhere on the stage exactly.
 */
package de.belrivex.bubbleguide;

import static de.belrivex.bubbleguide.screens.DefaultGameScreen.GameState.END;
import static de.belrivex.bubbleguide.screens.DefaultGameScreen.GameState.PAUSED;
import static de.belrivex.bubbleguide.screens.DefaultGameScreen.GameState.RUNNING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.belrivex.bubbleguide.entities.Bird;
import de.belrivex.bubbleguide.entities.Bubble;
import de.belrivex.bubbleguide.entities.Coin;
import de.belrivex.bubbleguide.entities.Mushroom;
import de.belrivex.bubbleguide.entities.Player;
import de.belrivex.bubbleguide.entities.Star;
import de.belrivex.bubbleguide.entities.World;
import de.belrivex.bubbleguide.screens.DefaultGameScreen;
import de.belrivex.bubbleguide.screens.MenuScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** Playing levels 1 and 2 and the pause menu through BubbleGuide.startPlay. */
public class LevelPlayTest extends GameTestSupport {

    @Test
    public void startPlayLoadsTheLevelMapObjectsAndGoal() throws Throwable {
        startGame();
        game.startPlay();
        DefaultGameScreen s = screen();
        // Level 1 is 2560 by 768 and has a 60 s limit; the later asserts count one of each pickup
        // and place the mushroom at (1500, 64).
        assertEquals(2560, s.mapWidth.intValue());
        assertEquals(768, s.mapHeight.intValue());
        assertEquals(60f, s.world.time, 0);
        assertEquals(new Vector2(200, 400), s.world.bubble.body.getPosition());
        assertEquals(1, objects(Coin.class).size());
        assertEquals(1, objects(Star.class).size());
        assertEquals(1, objects(Bubble.class).size());
        assertEquals(new Vector2(1500, 64), pos(objects(Mushroom.class).get(0)));
        assertTrue(shows("Collect 1 bubbles and 1 stars, then reach the portal.\nTouch the bubble and drag it."));
        assertTrue(shows("0/1"));
        // the camera starts clamped to the map's left edge
        assertEquals(400, s.guiCam.position.x, 0);

        // the same screen takes level 2: objects replaced, no star goal, no star HUD
        game.currentLevel = 2;
        // Starting play again on level 2 swaps the object list, so counts from level 1 must not
        // carry over.
        game.startPlay();
        assertEquals(2, objects(Bird.class).size());
        assertEquals(0, objects(Star.class).size());
        assertTrue(shows("Collect 2 bubbles, then reach the portal.\nBirds and mushrooms pop the bubble."));
        assertTrue(shows("0/2"));
        assertFalse(shows("0/1"));
        // The bubble sits on level 1's mushroom spot for one frame and the state stays RUNNING,
        // which shows that the old obstacle is gone.
        place(1532, 100); // level 1's mushroom is gone
        assertEquals(RUNNING, s.state);
    }

    @Test
    public void draggingMovesTheBubbleAndTheCameraFollowsInsideTheMap() throws Throwable {
        startGame();
        Graphics graphics = Gdx.graphics;
        Input input = Gdx.input;
        try {
            Graphics g = spy(graphics);
            // Fixes the screen at 800×480 so screen-to-world conversion and the camera limits give
            // known numbers.
            doReturn(800).when(g).getWidth();
            doReturn(480).when(g).getHeight();
            Gdx.graphics = g;
            Gdx.input = mock(Input.class); // MockInput forgets its processor
            game.startPlay();
            ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
            // startPlay hands its InputProcessor to Gdx.input, and the captor keeps it so touches
            // can be sent straight to it.
            verify(Gdx.input).setInputProcessor(processor.capture());
            DefaultGameScreen s = screen();
            Vector2 body = s.world.bubble.body.getPosition();
            frames(1);
            // camera at (400,400): the bubble at (200,400) is on screen at (200,240), y down
            processor.getValue().touchDown(200, 240, 0, 0);
            // The screen point (700, 140) maps to world (700, 400 + (240 − 140)) = (700, 500), and
            // the body follows the finger there.
            processor.getValue().touchDragged(700, 140, 0);
            assertEquals(new Vector2(700, 500), body);

            // the finger rests: the camera scrolls right and up (at most 128/s), carrying the bubble, up to the map's edges
            for (int i = 0; i < 15; i++) {
                // Fifteen one-second frames at up to 128 px/s can cover the 1760 px between x 400
                // and 2160 and the 128 px up to y 528.
                s.render(1f);
            }
            assertEquals(RUNNING, s.state);
            // The camera stops half a view inside the map: x 2560 − 400 = 2160 and y 768 − 240 =
            // 528.
            assertEquals(2560 - 400, s.guiCam.position.x, 0.01f);
            assertEquals(768 - 240, s.guiCam.position.y, 0.01f);
            // The resting finger stays 300 px right of the view's centre, so the bubble ends at
            // 2160 + 300 = 2460.
            assertEquals(2460, body.x, 0.5f);
        } finally {
            // Puts back the headless backend's Graphics and Input so later tests don't see the spy
            // or the mock.
            Gdx.graphics = graphics;
            Gdx.input = input;
        }
    }

    @Test
    public void collectingMeetsTheGoalsAndThePortalEndsTheLevel() throws Throwable {
        startGame();
        game.startPlay();
        DefaultGameScreen s = screen();
        // The portal doesn't end the level while the goals are still open.
        place(2320, 330); // the portal, goals not met
        assertEquals(RUNNING, s.state);

        place(516, 416); // coin
        assertEquals(1, s.coins);
        assertTrue(shows("1"));
        // 0.3 is the player's starting size. A bubble adds 0.05 and a star takes the 0.05 back
        // off.
        assertEquals(0.3f, size(), 1e-4f);
        place(1110, 460); // bubble: grows
        // The bubble goal reads 1/1 and the star goal still reads 0/1.
        assertTrue(shows("1/1") && shows("0/1"));
        assertEquals(0.35f, size(), 1e-4f);
        place(810, 410); // star: shrinks
        assertFalse(shows("0/1"));
        assertEquals(0.3f, size(), 1e-4f);

        place(2320, 330);
        assertEquals(END, s.state);
        // The remaining whole seconds are read after END and are expected to stay fixed, e.g. 55.4
        // s gives 55 * 10 + 10 = 560.
        int total = s.world.time.intValue() * 10 + 10;
        assertEquals(1, game.coins);
        assertEquals(2, game.getCurrentLevel().intValue());
        // The save file holds Base64 text that decodes to JSON, and its points field matches the
        // coin count.
        JsonValue saved = new JsonReader().parse(Base64Coder.decodeString(Gdx.files.local("state.sav").readString()));
        assertEquals(2, saved.getInt("level"));
        assertEquals(1, saved.getInt("points"));
        verify(services, never()).submitScore(anyLong());
        // peek gives the last actor added to the stage, which is expected to be the end-of-level
        // board.
        Group board = (Group) s.getStage().getActors().peek();
        step(2f);
        // Two seconds later the board shows the total somewhere in its nested labels.
        assertTrue(shows(board, Integer.toString(total)));

        // level 2 signed in: score and the level's achievement are sent
        when(services.isSignedIn()).thenReturn(true);
        game.startPlay();
        // Level 2's two bubbles and then its portal. It has no star goal, so these three are
        // enough to end it.
        place(510, 310);
        place(1510, 260);
        place(2320, 228);
        assertEquals(END, s.state);
        // The score sent here is the remaining whole seconds times ten, passed as a long.
        verify(services).submitScore(s.world.time.intValue() * 10L);
        verify(services).achieve("achievement_level2");
        assertEquals(1, game.getCurrentLevel().intValue()); // past the last level it wraps
    }

    @Test
    public void obstaclesWallsAndTimeOutPopTheBubbleUnlessShielded() throws Throwable {
        startGame();
        game.startPlay();
        DefaultGameScreen s = screen();
        // The shield lasts 10 s, so 9 s on the mushroom pass and the 15 frames after them run past
        // its end.
        s.world.activateShield();
        place(1532, 100); // on the mushroom
        frames(90);
        assertEquals(RUNNING, s.state);
        frames(15); // the shield's 10 s are over
        assertEquals(END, s.state);
        // Each pop costs one life, which gives 4, 3, 2 and 1 over this test's four pops.
        assertEquals(4, game.getLives());

        game.currentLevel = 2;
        game.startPlay();
        Bird bird = objects(Bird.class).get(0);
        // Puts the bubble inside the bird's bounds, measured from its lower-left corner.
        place(bird.getX() + 25, bird.getY() + 19);
        assertEquals(END, s.state);
        assertEquals(3, game.getLives());

        game.startPlay();
        place(800, 400); // the pillar at tile x 12
        assertEquals(END, s.state);
        assertEquals(2, game.getLives());

        game.startPlay();
        // 0.05 s is less than one 0.1 s frame, so the next frame runs the clock out.
        s.world.time = 0.05f;
        frames(1);
        assertEquals(END, s.state);
        assertEquals(1, game.getLives());

        game.startPlay();
        JsonValue level = new JsonReader().parse(Gdx.files.internal("level/lvl2.json"));
        level.remove("time");
        // The level is rebuilt from JSON with its time key removed, and five frames (0.5 s) must
        // still leave the state RUNNING.
        s.world.initialize(level);
        frames(5);
        assertEquals("a level without a time limit runs on", RUNNING, s.state);
    }

    @Test
    public void pauseMenuSpendsShieldTimeAndStarAndExits() throws Throwable {
        startGame();
        // The chained assignment gives one of each power-up, so every green button can be used
        // exactly once.
        game.shields = game.stars = game.times = 1;
        game.startPlay();
        DefaultGameScreen s = screen();
        // Tapping the menuclose image while running opens the pause menu.
        tap(image(game.menuclose));
        assertEquals(PAUSED, s.state);
        float t0 = s.world.time;

        tap(image(game.getShieldgreen()));
        assertEquals(RUNNING, s.state);
        assertEquals(0, game.shields);
        assertTrue(s.world.shieldtime > 0);
        tap(image(game.menuclose));
        tap(image(game.getTimegreen()));
        assertEquals(0, game.times);
        // A time power-up adds 10 s to the clock as it stood when the game was paused.
        assertEquals(t0 + 10, s.world.time, 0.001f);
        tap(image(game.menuclose));
        tap(image(game.getStargreen()));
        assertEquals(0, game.stars);
        // A star power-up shrinks the player from 0.3 to 0.25.
        assertEquals(0.25f, size(), 1e-4f);

        // out of stock: the gray buttons do nothing
        tap(image(game.menuclose));
        // With all stock spent, only gray buttons are shown. Their taps must leave the state, the
        // clock and the stock as they were.
        float t1 = s.world.time;
        tap(image(game.getShieldgray()));
        tap(image(game.getTimegray()));
        tap(image(game.getStargray()));
        assertEquals(PAUSED, s.state);
        assertEquals(t1, s.world.time, 0);
        assertEquals(0, game.shields + game.times + game.stars);

        tap(image(game.getExit()));
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void birdsTurnAtWalls() throws Throwable {
        startGame();
        game.currentLevel = 2;
        game.startPlay();
        List<Bird> birds = objects(Bird.class);
        Bird left = birds.get(0), right = birds.get(1);
        left.setSpeed(new Vector2(-80, 0));
        // x 70 is close enough to the left border that three frames at −80 px/s reach it and turn
        // the bird.
        left.setPosition(70, 600); // next to the left border
        right.setSpeed(new Vector2(60, 0));
        right.setPosition(1730, 450); // left of the pillar at tile x 28
        // Three frames are 0.3 s, and the birds' speeds should flip within that time.
        frames(3);
        assertTrue(left.getSpeed().x > 0);
        assertTrue(right.getSpeed().x < 0);
        float lx = left.getX(), rx = right.getX();
        frames(2);
        // Two more frames prove that the birds now move away from the walls.
        assertTrue(left.getX() > lx && right.getX() < rx);
        assertEquals(RUNNING, screen().state);
    }

    private DefaultGameScreen screen() {
        return (DefaultGameScreen) game.getScreen();
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Unlike step, this counts frames and not elapsed seconds, so n frames is always n *
            // 0.1 s.
            game.getScreen().render(0.1f);
        }
    }

    /** Puts the bubble's body at (x, y) and renders one frame. */
    private void place(float x, float y) {
        // Moves the body directly, with no drag, so a single frame tests the collision at that
        // exact spot.
        screen().world.bubble.body.setPosition(x, y);
        frames(1);
    }

    /** The player's size (its scale, pulsing about it). */
    private float size() throws Exception {
        // size is a private field, so reflection reads its base value and not the pulsing scale.
        Field f = Player.class.getDeclaredField("size");
        f.setAccessible(true);
        return f.getFloat(screen().world.bubble);
    }

    private static Vector2 pos(Actor a) {
        return new Vector2(a.getX(), a.getY());
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> objects(Class<T> type) throws Exception {
        // hitList is private to World. Filtering it by class picks out the level's objects of one
        // kind.
        Field f = World.class.getDeclaredField("hitList");
        f.setAccessible(true);
        List<T> result = new ArrayList<>();
        for (Object o : (List<?>) f.get(screen().world)) {
            if (type.isInstance(o)) {
                result.add((T) o);
            }
        }
        return result;
    }

    private boolean shows(String text) {
        return shows(screen().getStage().getRoot(), text);
    }

    private static boolean shows(Group group, String text) {
        for (Actor a : group.getChildren()) {
            // Texts must match exactly, unlike find, which accepts a part, so "0/1" does not match
            // "10/1".
            if (a instanceof Label && ((Label) a).getText().toString().equals(text)
                || a instanceof Group && shows((Group) a, text)) {
                return true;
            }
        }
        return false;
    }

    /** The Image on the HUD stage showing the texture. */
    private Image image(Texture texture) {
        // Only the stage's top-level actors are searched, and a texture not found there fails the
        // test.
        for (Actor a : screen().getStage().getActors()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == texture) {
                return (Image) a;
            }
        }
        throw new AssertionError("not on the stage: " + texture);
    }
}
