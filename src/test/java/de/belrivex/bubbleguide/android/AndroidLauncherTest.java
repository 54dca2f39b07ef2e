/*
 * Runs AndroidLauncher under Robolectric against the billing stub and the Play Games test classes,
 * which record achievements, events, scores, quest claims and the quest listener in static fields.
 * start builds the activity through setup, and idle drains the main looper so posted callbacks
 * finish before the asserts. Billing starts unpaid; one test turns on paid and sets prices before
 * start, and the @After method resets both static fields. The quest test also creates the shared
 * BubbleGuide instance on a mocked GL and renders frames until the menu shows.
 */
package de.belrivex.bubbleguide.android;

import static de.belrivex.bubbleguide.IGoogleServices.SACK10;
import static de.belrivex.bubbleguide.IGoogleServices.SACK50;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.util.IabHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

import de.belrivex.bubbleguide.BubbleGuide;
import de.belrivex.bubbleguide.GameTestSupport;
import de.belrivex.bubbleguide.screens.MenuScreen;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    private void start() {
        // setup takes the activity through create, start and resume, and it is after that that the
        // billing helper and the game exist.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so sign-in and billing callbacks have finished
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IabHelper billing() throws Exception {
        // mHelper is private, so reflection reaches the billing helper the launcher made.
        Field f = AndroidLauncher.class.getDeclaredField("mHelper");
        f.setAccessible(true);
        return (IabHelper) f.get(launcher);
    }

    private void assertStartedForResult(String action, int requestCode) {
        IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
    }

    @After
    public void unpaid() {
        // These fields are static and would leak into the next test if they were not reset.
        IabHelper.paid = false;
        IabHelper.prices.clear();
    }

    @Test
    public void signInRegistersTheQuestListenerAndSignOutEndsIt() {
        start();
        launcher.signIn();
        idle();
        assertTrue(launcher.isSignedIn());
        assertTrue(BubbleGuide.instance.signedin);
        assertSame(launcher, Games.Quests.listener);

        launcher.signOut();
        idle();
        assertFalse(launcher.isSignedIn());
    }

    @Test
    public void scoresGoToTheLeaderboardOnlyWhenSignedIn() {
        start();
        String board = launcher.getString(R.string.leaderboard_bubbleguide__highscores);
        // Scores live in a static map, so an earlier test's entry is removed first.
        Games.Leaderboards.scores.remove(board);
        launcher.submitScore(10);
        launcher.showScores();
        assertFalse(Games.Leaderboards.scores.containsKey(board));
        // While signed out, submitScore records nothing and showScores starts no activity.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        launcher.signIn();
        idle();
        launcher.submitScore(120);
        assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get(board));
        launcher.showScores();
        // Leaderboards use request code 9002, achievements 9003, inbox 9004 and quests 9005.
        assertStartedForResult("games.SHOW_LEADERBOARD", 9002);
    }

    @Test
    public void showCallsStartTheirActivitiesForResult() {
        start();
        launcher.showAchievements();
        assertStartedForResult("games.SHOW_ACHIEVEMENTS", 9003);
        launcher.showQuests();
        assertStartedForResult("games.SHOW_QUESTS", 9005);
        launcher.showGifts();
        assertStartedForResult("games.SHOW_INBOX", 9004);
    }

    @Test
    public void achievementsAndEventsReachTheServices() {
        start();
        launcher.achieve("unlock_me");
        launcher.achieve("steps_me", 3);
        launcher.achieve("time_me", 12.7f);
        launcher.event("played", 2);
        assertTrue(Games.Achievements.unlocked.contains("unlock_me"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("steps_me"));
        // The float 12.7 reaches the service as 12, with the fraction cut off.
        assertEquals(Integer.valueOf(12), Games.Achievements.steps.get("time_me"));
        assertEquals(Integer.valueOf(2), Games.Events.counts.get("played"));
    }

    @Test
    public void rateGameOpensTheStorePage() {
        start();
        launcher.rateGame();
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=de.belrivex.bubbleguide.android",
                view.getDataString());
    }

    @Test
    public void unpaidBillingHasNoPricesAndNeverRewards() {
        start();
        AtomicInteger rewarded = new AtomicInteger();
        // While unpaid, the purchase flow gives back no purchase, so the reward runnable must
        // never run.
        launcher.buyProduct(SACK10, rewarded::incrementAndGet);
        idle();
        assertEquals(0, rewarded.get());
        assertNull(launcher.getSack10Price());
        assertNull(launcher.getSack50Price());
    }

    @Test
    public void paidPurchaseIsConsumedAndRewardedOnce() throws Exception {
        IabHelper.paid = true;
        IabHelper.prices.put(SACK10, "0.99 EUR");
        IabHelper.prices.put(SACK50, "3.99 EUR");
        // Prices must be set before start, because setup reads them when the activity is created.
        start();
        assertEquals("0.99 EUR", launcher.getSack10Price());
        assertEquals("3.99 EUR", launcher.getSack50Price());

        AtomicInteger rewarded = new AtomicInteger();
        launcher.buyProduct(SACK50, rewarded::incrementAndGet);
        idle();
        assertEquals(1, rewarded.get());
        // Asking again after the reward finds no purchase for SACK50, which shows it was consumed.
        assertNull(billing().queryInventory(false, List.of(SACK50)).getPurchase(SACK50));
    }

    @Test
    public void completedQuestIsClaimedAndItsRewardShown() throws Exception {
        start();
        BubbleGuide game = BubbleGuide.instance;
        // Robolectric has no real GL, so the mocked one lets create() build its shaders and
        // textures.
        Gdx.gl = Gdx.gl20 = GameTestSupport.mockGl();
        game.create();
        for (int i = 0; i < 2000 && !(game.getScreen() instanceof MenuScreen); i++) {
            game.render();
            Thread.sleep(1);
        }
        MenuScreen menu = (MenuScreen) game.getScreen();
        int coins = game.coins;
        int lives = game.lives;

        byte[] reward = "{\"coins\":7,\"lives\":1}".getBytes(UTF_8);
        // The milestone's reward bytes are UTF-8 JSON that adds 7 coins and 1 life.
        launcher.onQuestCompleted(new Quest("quest1", "First steps", new Milestone("goal1", reward)));
        assertEquals("goal1", Games.Quests.claimed.get("quest1"));
        assertEquals(coins + 7, game.coins);
        assertEquals(lives + 1, game.lives);
        boolean dialogShown = false;
        for (Actor a : menu.getStage().getActors()) {
            // The reward dialog is expected to be a Stack of exactly 800 by 640 on the menu stage.
            dialogShown |= a instanceof Stack && a.getWidth() == 800 && a.getHeight() == 640;
        }
        assertTrue(dialogShown);
    }

    @Test
    public void destroyDisposesTheBillingHelper() throws Exception {
        start();
        IabHelper helper = billing();
        controller.destroy();
        // Destroying the activity must dispose of the helper, which is held in a field so its flag
        // can still be checked afterwards.
        assertTrue(helper.isDisposed());
    }
}
