/*
 * Builds the counters, an empty items group and the back button once. fadeIn then calls update,
 * which fills the counters from the game and rebuilds every item. A coin item, when bought, takes
 * its cost from the game's coins, adds one of its kind and calls update again, so the counters and
 * items reflect each purchase. The two coin sacks go through the game services' purchase; when
 * that reports back, they are credited, saved and redrawn on the render thread.
 */
package de.belrivex.bubbleguide.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.bubbleguide.BubbleGuide;
import de.belrivex.bubbleguide.IGoogleServices;

/**
 * Sells lives, stars, shields and times for coins, and coin sacks through the game services.
 * update() rebuilds the items, so only affordable ones take a touch.
 */
public class ShopScreen extends StagedScreen {

    private final BubbleGuide game;
    private final Stage stage;
    private final Group items;
    private final Label coinLabel, liveLabel, starLabel, shieldLabel, timeLabel;

    public ShopScreen(BubbleGuide game) {
        this.game = game;
        stage = new Stage(new StretchViewport(800, 480));
        // The background fills the whole 800x480 stage and is added first, so everything else
        // draws over it.
        Image background = new Image(game.skin.getDrawable("background"));
        background.setSize(800, 480);
        stage.addActor(background);

        // Five counters in a row at x 0, 160, 320, 480 and 640, all at y 430 through createHud.
        coinLabel = addHud(game.hudmoney, 0);
        liveLabel = addHud(game.hudlive, 160);
        starLabel = addHud(game.hudstar, 320);
        shieldLabel = addHud(game.hudshield, 480);
        timeLabel = addHud(game.hudtime, 640);

        // Added before the back button, so the back button draws above the items.
        items = new Group();
        stage.addActor(items);

        TextButton backButton = new TextButton(game.msg.get("backToMain"), game.skin, "redbuttonStyle");
        backButton.setPosition(20, 20);
        backButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ShopScreen.this.game.startMainmenu();
                return true;
            }
        });
        stage.addActor(backButton);
    }

    private Label addHud(Texture texture, float x) {
        Label label = new Label("0", game.skin, "textLabel");
        stage.addActor(DefaultGameScreen.createHud(texture, label, x));
        return label;
    }

    public void fadeIn() {
        // Refreshing before the fade shows counts changed elsewhere, such as coins won in a level.
        update();
        stage.getRoot().getColor().a = 0;
        stage.addAction(Actions.fadeIn(0.5f));
        // Here input goes to the stage alone.
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Shows the current counts and rebuilds the items for the coins there are now.
     */
    public void update() {
        coinLabel.setText(Integer.toString(game.coins));
        liveLabel.setText(Integer.toString(game.lives));
        starLabel.setText(Integer.toString(game.stars));
        shieldLabel.setText(Integer.toString(game.shields));
        timeLabel.setText(Integer.toString(game.times));

        // clear drops the old item groups and their listeners before new ones are built for the
        // current coins.
        items.clear();
        // Prices: a life costs 10 coins, a star 5, a shield 15 and a time 5; the items sit in two
        // columns at x 40 and 420, in rows at y 310 and 200, with the sacks at 90.
        addItem("shopplus.png", 10, "singlelive", 40, 310, new Runnable() {
            @Override
            public void run() {
                game.addLive(1);
            }
        });
        addItem("shopstar.png", 5, "singlestar", 420, 310, new Runnable() {
            @Override
            public void run() {
                game.addStar(1);
            }
        });
        addItem("shopshield.png", 15, "singleshield", 40, 200, new Runnable() {
            @Override
            public void run() {
                game.addShield(1);
            }
        });
        addItem("shoptime.png", 5, "singletime", 420, 200, new Runnable() {
            @Override
            public void run() {
                game.addTime(1);
            }
        });
        // Sack prices come from the services as text; a null price shows an empty tag.
        addSack(IGoogleServices.SACK10, 10, BubbleGuide.getGoogleServices().getSack10Price(), 40, 90);
        addSack(IGoogleServices.SACK50, 50, BubbleGuide.getGoogleServices().getSack50Price(), 420, 90);
    }

    private void addItem(String image, final int cost, String key, float x, float y, final Runnable add) {
        Group item = game.createShopItem(image, cost, key, new Runnable() {
            @Override
            public void run() {
                // Coins are taken first, then the item is added, then update rebuilds the list;
                // e.g. 12 coins spent on a life leave 2, less than any item costs.
                game.addCoin(-cost);
                add.run();
                update();
            }
        });
        item.setPosition(x, y);
        items.addActor(item);
    }

    /**
     * The purchase may report back on another thread, so the coins are added on the game's.
     */
    private void addSack(final String sku, final int amount, String price, float x, float y) {
        Group sack = new Group();
        Image back = new Image(game.manager.get("data/sackback.png", Texture.class));
        back.setScale(0.75f);
        sack.addActor(back);
        Image icon = new Image(game.manager.get("data/shopbox.png", Texture.class));
        icon.setScale(0.5f);
        // The icon is drawn at half size but positioned from its full size, so subtracting a
        // quarter of the width and height centres it on 48,58.
        icon.setPosition(48 - icon.getWidth() / 4f, 58 - icon.getHeight() / 4f);
        sack.addActor(icon);
        Label priceTag = new Label(price == null ? "" : price, game.skin, "textLabel");
        priceTag.setPosition(268, 70);
        priceTag.setAlignment(Align.right);
        sack.addActor(priceTag);
        Label label = new Label(game.msg.get(sku), game.skin, "textLabel");
        label.setPosition(120, 33);
        sack.addActor(label);
        sack.setPosition(x, y);
        game.addOnclick(sack, new Runnable() {
            @Override
            public void run() {
                // The credit is only passed to the services as a callback; nothing below runs
                // unless the purchase calls it.
                BubbleGuide.getGoogleServices().buyProduct(sku, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Saved at once, so the bought coins are written to the state file
                                // right away.
                                game.addCoin(amount);
                                game.saveState();
                                update();
                            }
                        });
                    }
                });
            }
        });
        items.addActor(sack);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public Stage getStage() {
        return stage;
    }
}
