/*
 * Drives the whole game through the shared test support: startGame starts it, step advances time,
 * tap touches an actor, and find locates actors by type and text in the current screen's stage.
 * services is a Mockito mock, so sign-in state is set with when and service calls are checked with
 * verify. Game state goes through state.sav in local storage as Base64 JSON, so load replaces the
 * stored state before the game reads it, and saved reads back what saveState last wrote.
 */
package de.belrivex.bubbleguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

import de.belrivex.bubbleguide.components.BubbleGuideState;
import de.belrivex.bubbleguide.screens.DefaultGameScreen;
import de.belrivex.bubbleguide.screens.MenuScreen;
import de.belrivex.bubbleguide.screens.OptionsScreen;
import de.belrivex.bubbleguide.screens.ShopScreen;
import de.belrivex.bubbleguide.screens.StagedScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GameJobsTest extends GameTestSupport {

    /**
     * One minute in milliseconds, for building lastLive timestamps.
     */
    private static final long MIN = 60_000;

    /** Writes state.sav as the game stores it (Base64 JSON) and lets the game read it. */
    private void load(String json) {
        Gdx.files.local("state.sav").writeString(Base64Coder.encodeString(json), false);
        game.readState();
    }

    private static BubbleGuideState saved() {
        return new Json().fromJson(BubbleGuideState.class,
            Base64Coder.decodeString(Gdx.files.local("state.sav").readString()));
    }

    /**
     * Works only while the current screen is a StagedScreen; otherwise the cast fails.
     */
    private Group root() {
        return ((StagedScreen) game.getScreen()).getStage().getRoot();
    }

    /** Waits for the menu's fade-in (which adds its buttons), then taps the button with the text. */
    private void menuButton(String text) {
        assertTrue(game.getScreen() instanceof MenuScreen);
        step(2.5f);
        tap(find(root(), TextButton.class, text));
    }

    /**
     * Depth-first in child order, so the expected lists below follow the order in which the labels
     * were added.
     */
    private static List<String> labels(Group group, List<String> out) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Label) {
                out.add(((Label) a).getText().toString());
            } else if (a instanceof Group) {
                labels((Group) a, out);
            }
        }
        return out;
    }

    @Test
    public void playWithoutLivesShowsTheDialogThatBuysALifeOnlyFromTenCoins() throws Throwable {
        startGame();
        // 9 coins is one short of a life; lastLive is now, so no life comes back during the test.
        load("{lives:0,points:9,lastLive:" + System.currentTimeMillis() + "}");
        menuButton(game.msg.get("play"));
        Stage menuStage = ((MenuScreen) game.getScreen()).getStage();
        assertNotNull(find(menuStage.getRoot(), Label.class, game.msg.get("noBuyLiveLabel")));
        // The tap goes to the life item's group, the label's parent.
        tap(find(menuStage.getRoot(), Label.class, game.msg.get("singlelive")).getParent());
        step(1f);
        assertTrue("9 coins buy nothing", game.getScreen() instanceof MenuScreen);
        tap(find(menuStage.getRoot(), TextButton.class, game.msg.get("backToMain")));
        step(0.7f);
        assertNull(find(menuStage.getRoot(), Label.class, game.msg.get("noBuyLiveLabel")));
        // Going back rebuilds the menu, and its buttons appear only after the fade, so none is
        // found yet.
        assertNull("the menu starts over (buttons come after its fade-in)", find(root(), TextButton.class, game.msg.get("play")));

        // Exactly 10 coins is enough for the dialog to offer the purchase.
        game.coins = 10;
        menuButton(game.msg.get("play"));
        assertNotNull("shown again, buyable", find(menuStage.getRoot(), Label.class, game.msg.get("buyLiveLabel")));
        assertNull(find(menuStage.getRoot(), Label.class, game.msg.get("noBuyLiveLabel")));
        tap(find(menuStage.getRoot(), Label.class, game.msg.get("singlelive")).getParent());
        step(0.7f);
        // With enough coins, tapping the item now opens the shop.
        assertTrue(game.getScreen() instanceof ShopScreen);
    }

    @Test
    public void optionsSignInWhenSignedOutAndServiceButtonsWhenSignedIn() throws Throwable {
        startGame();
        menuButton(game.msg.get("options"));
        assertTrue(game.getScreen() instanceof OptionsScreen);
        Label prompt = find(root(), Label.class, game.msg.get("noPlayLabel"));
        assertNotNull(prompt);
        for (Actor a : prompt.getParent().getChildren()) {
            // The exact class check skips Labels and Group subclasses, so only plain groups such
            // as the connect one are tapped.
            if (a.getClass() == Group.class) {
                tap(a); // the connect group
            }
        }
        verify(services).signIn();
        assertTrue(game.getScreen() instanceof MenuScreen);

        // From here on the mock reports the player as signed in.
        when(services.isSignedIn()).thenReturn(true);
        menuButton(game.msg.get("options"));
        assertNull(find(root(), Label.class, game.msg.get("noPlayLabel")));
        for (String key : new String[] {"leaderboard", "achievements", "quests", "gifts"}) {
            tap(find(root(), Label.class, game.msg.get(key)).getParent());
            step(0.3f);
        }
        verify(services).showScores();
        verify(services).showAchievements();
        verify(services).showQuests();
        verify(services).showGifts();
        tap(find(root(), TextButton.class, game.msg.get("backToMain")));
        step(0.7f);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void rewardCreditsKnownKeysShowsOnlyGivenOnesAndSaves() throws Throwable {
        startGame();
        Stage stage = ((MenuScreen) game.getScreen()).getStage();
        // bogus is not a known key and is ignored; 7 lives are saved, so the 2 were added to the 5
        // the game had here.
        game.reward("Q1", "{\"lives\":2,\"bogus\":7,\"stars\":3,\"coins\":50}");
        // The reward dialog is the last actor added to the menu stage.
        Group dialog = (Group) stage.getActors().peek();
        assertEquals(Arrays.asList(game.msg.get("missioncompleted"), game.msg.format("missiontext", "Q1"), "50", "2", "3"),
            labels(dialog, new ArrayList<>()));
        assertEquals(50, saved().points);
        assertEquals(7, saved().lives);
        assertEquals(3, saved().stars);

        // 17.5 s runs past the 16 s after which the dialog hides.
        step(17.5f);
        assertFalse("hides itself after 16 s", stage.getActors().contains(dialog, true));
        game.reward("Q2", "{\"shields\":1,\"times\":4}");
        assertTrue("shows again", stage.getActors().contains(dialog, true));
        assertEquals("the reused dialog drops the last quest's rewards",
            Arrays.asList(game.msg.get("missioncompleted"), game.msg.format("missiontext", "Q2"), "1", "4"),
            labels(dialog, new ArrayList<>()));
        // Cleared in memory, so readState has to restore them from the file the second reward
        // saved.
        game.shields = game.times = game.coins = 0;
        game.readState();
        assertEquals(1, game.shields);
        assertEquals(4, game.times);
        assertEquals(50, game.coins);
        assertEquals(7, game.lives);
    }

    @Test
    public void stateRoundTripsLevelsWrapAndStepBack() throws Throwable {
        startGame();
        assertFalse(Gdx.files.local("state.sav").exists());
        // A fresh game that never read its state writes nothing; instance is pointed back at the
        // game under test.
        new BubbleGuide(services).saveState();
        BubbleGuide.instance = game;
        assertFalse("nothing is saved before readState", Gdx.files.local("state.sav").exists());

        game.lives = 3;
        game.coins = 12;
        game.shields = 2;
        game.stars = 1;
        game.times = 4;
        game.currentLevel = 1;
        game.maxLevel = 2;
        game.saveState();
        BubbleGuideState s = saved();
        // Coins are stored as points and currentLevel as level.
        assertEquals(Arrays.asList(3, 12, 2, 1, 4, 1, 2),
            Arrays.asList(s.lives, s.points, s.shields, s.stars, s.times, s.level, s.maxLevel));
        game.lives = game.coins = game.shields = game.stars = game.times = 0;
        game.readState();
        assertEquals(Arrays.asList(3, 12, 2, 1, 4),
            Arrays.asList(game.lives, game.coins, game.shields, game.stars, game.times));
        assertEquals("one past maxLevel", 3, (int) game.getCurrentLevel());

        game.startPlay();
        assertTrue(game.getScreen() instanceof DefaultGameScreen);
        assertEquals("no lvl3: steps back", 2, (int) game.getCurrentLevel());
        game.nextLevel();
        assertEquals("past the last level: level 1", 1, (int) game.getCurrentLevel());
        assertEquals(1, saved().level);
        assertEquals(2, saved().maxLevel);
    }

    @Test
    public void livesComeBackOnePerHalfHourUpToFive() throws Throwable {
        startGame();
        // 64.5 minutes ago: two full half hours bring two lives (2 to 4), and the 4.5 minutes left
        // over keep counting, so the next life is 25:30 away.
        load("{lives:2,lastLive:" + (System.currentTimeMillis() - 64 * MIN - 30_000) + "}");
        assertTrue(game.getLiveText().startsWith("25:"));
        assertEquals(4, game.getLives());
        // Asking twice gives the same answer, so the leftover time is not dropped on each call.
        assertTrue("the leftover half hour part is kept", game.getLiveText().startsWith("25:"));
        assertEquals(4, game.getLives());

        // Three hours would be worth six lives, but the count stops at 5 and the text says full.
        load("{lives:4,lastLive:" + (System.currentTimeMillis() - 180 * MIN) + "}");
        assertEquals(game.msg.get("full"), game.getLiveText());
        assertEquals(5, game.getLives());
    }
}
