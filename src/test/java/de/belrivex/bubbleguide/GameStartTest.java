/*
 * Writes a save file before the game is created, then checks that startup lands on the menu with
 * the saved 3 lives and 42 coins. It also checks that the skin's label styles use the generated
 * fonts by name.
 */
package de.belrivex.bubbleguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Base64Coder;

import de.belrivex.bubbleguide.screens.MenuScreen;

import org.junit.Test;

public class GameStartTest extends GameTestSupport {

    @Override
    protected void beforeCreate() {
        Gdx.files.local("state.sav").writeString(Base64Coder.encodeString(
            "{lives:3,points:42,level:1,maxLevel:1,lastLive:" + System.currentTimeMillis() + "}"), false);
    }

    @Test
    public void startsToTheMenuWithTheSavedLivesAndCoins() throws Throwable {
        startGame();
        assertTrue(game.getScreen() instanceof MenuScreen);
        MenuScreen menu = (MenuScreen) game.getScreen();
        // Gives the menu time to add its labels before they are searched.
        step(2f);
        // The saved 42 points appear as the coin count.
        assertNotNull(find(menu.getStage().getRoot(), Label.class, "42"));
        assertEquals(3, game.getLives());
        assertSame("the skin names the generated fonts", game.skin.get("textLabel", Label.LabelStyle.class).font,
            game.skin.getFont("buttonFont"));
        assertSame(game.skin.get("smallLabel", Label.LabelStyle.class).font, game.skin.getFont("smallFont"));
    }
}
