/*
 * The shop is exercised through taps on its item groups. Coins are checked in the game, in the
 * decoded save file and in the label next to the hudmoney icon. beforeCreate can write a save
 * before create() runs, so a test may start with set coins and lives. Paid coin sacks are
 * simulated through the mocked services: a purchase runs its reward callback on another thread,
 * and the coins only arrive once the headless app's posted runnables are executed.
 */
package de.belrivex.bubbleguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.belrivex.bubbleguide.screens.MenuScreen;
import de.belrivex.bubbleguide.screens.ShopScreen;

import org.junit.Test;

public class ShopTest extends GameTestSupport {

    /**
     * JSON that beforeCreate writes, Base64-encoded, as the save file; it is null when a test
     * starts from an empty save.
     */
    private String save;

    @Override
    protected void beforeCreate() {
        // startGame has already deleted state.sav, so skipping this leaves no save at all.
        if (save != null) {
            Gdx.files.local("state.sav").writeString(Base64Coder.encodeString(save), false);
        }
    }

    private Stage stage() {
        return ((ShopScreen) game.getScreen()).getStage();
    }

    /** The shop item (or sack) Group whose name label is the text for the key. */
    private Group item(String key) {
        // Taps go to the item's Group, not to its label, so this returns the parent of the matched
        // label.
        return find(stage().getRoot(), Label.class, game.msg.get(key)).getParent();
    }

    /** The text next to the hudmoney icon. */
    private String coinLabel() {
        for (Actor a : stage().getActors()) {
            Image img = a instanceof Group ? find((Group) a, Image.class, null) : null;
            // Takes the first Image in each top-level group and keeps the group whose image uses
            // the hudmoney texture; the first Label in that group holds the coins.
            if (img != null && ((TextureRegionDrawable) img.getDrawable()).getRegion().getTexture() == game.hudmoney) {
                return find((Group) a, Label.class, null).getText().toString();
            }
        }
        return null;
    }

    private static JsonValue saved() {
        return new JsonReader().parse(Base64Coder.decodeString(Gdx.files.local("state.sav").readString()));
    }

    @Test
    public void menuShopBuysOnlyAffordableItemsSavesRefreshesAndGoesBack() throws Throwable {
        // The save sets 12 coins; lastLive is set to now.
        save = "{lives:3,points:12,level:1,maxLevel:1,lastLive:" + System.currentTimeMillis() + "}";
        startGame();
        // Lets the menu settle for 2.5 s before its shop button is tapped, and then 1.2 s for the
        // switch to the shop.
        step(2.5f);
        tap(find(((MenuScreen) game.getScreen()).getStage().getRoot(), TextButton.class, game.msg.get("shop")));
        step(1.2f);
        assertTrue(game.getScreen() instanceof ShopScreen);
        assertEquals("12", coinLabel());

        tap(item("singleshield")); // 15 > 12: inactive
        assertEquals(12, game.coins);
        assertEquals(0, game.shields);

        tap(item("singlelive")); // 10
        // A life costs 10, so 12 − 10 = 2 coins. The save is written at once and the label is
        // rebuilt.
        assertEquals(2, game.coins);
        assertEquals(4, game.lives);
        assertEquals(2, saved().getInt("points"));
        assertEquals(4, saved().getInt("lives"));
        assertEquals("2", coinLabel());

        // The shop rebuilt itself after the purchase, so with 2 coins the star at 5 can no longer
        // be bought.
        tap(item("singlestar")); // 5 > 2 after the rebuild
        assertEquals(2, game.coins);
        assertEquals(0, game.stars);

        tap(find(stage().getRoot(), TextButton.class, game.msg.get("backToMain")));
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void coinSackShowsItsPriceAndAddsCoinsOnlyWhenPaidOnceOnTheGameThread() throws Throwable {
        startGame();
        when(services.getSack10Price()).thenReturn("0,99 EUR");
        // Only SACK50 gets an answer, which runs the reward on a new thread and waits for it.
        // SACK10 falls to Mockito's default and never rewards.
        doAnswer(i -> {
            Thread t = new Thread((Runnable) i.getArgument(1));
            t.start();
            t.join();
            return null;
        }).when(services).buyProduct(eq(IGoogleServices.SACK50), any());
        game.startShop();
        assertNotNull(find(stage().getRoot(), Label.class, "0,99 EUR"));
        HeadlessApplication app = (HeadlessApplication) Gdx.app;

        tap(item(IGoogleServices.SACK10)); // unpaid: the mock never runs the runnable
        step(0.3f);
        verify(services).buyProduct(eq(IGoogleServices.SACK10), any());
        // Running the posted runnables after the unpaid tap must still leave the coins at 0.
        app.executeRunnables();
        assertEquals(0, game.coins);

        tap(item(IGoogleServices.SACK50));
        step(0.3f);
        // The reward ran on another thread, and it only posts to the app, so no coins are counted
        // yet.
        assertEquals(0, game.coins); // posted, not yet run
        app.executeRunnables();
        // A second pass also runs anything the first pass posted.
        app.executeRunnables();
        step(0.3f);
        assertEquals(50, game.coins);
        assertEquals(50, saved().getInt("points"));
        assertEquals("50", coinLabel());
    }

    @Test
    public void rewardWhileShopShowsRefreshesCoinsAndAffordability() throws Throwable {
        startGame();
        game.startShop();
        // A reward that arrives while the shop is open must update the coin label and which items
        // are active.
        game.reward("q", "{\"coins\":5}");
        assertEquals("5", coinLabel());
        tap(item("singlestar")); // 5: active after the refresh
        assertEquals(0, game.coins);
        assertEquals(1, game.stars);
    }
}
