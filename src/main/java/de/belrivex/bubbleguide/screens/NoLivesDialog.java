/*
 * Shows a modal overlay when the player has no lives: a half-transparent black image beneath, and
 * a board that slides down with a timer, a buy-a-life shop item and a back button. The constructor
 * builds the fixed parts once. addToStage attaches the overlay to a given stage, rebuilds the shop
 * item and picks the buy text from the coin count. Both ways out slide the board up and then
 * detach the overlay: the back button through backToMain, and the shop item before it starts the
 * shop.
 */
package de.belrivex.bubbleguide.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import de.belrivex.bubbleguide.BubbleGuide;

public class NoLivesDialog {

    private final Image faded;
    private final Stack board;
    private final Label headline;
    private final BubbleGuide game;
    private final Label nextLiveLabel;
    private final Label liveLabel;
    private final TextButton abortButton;
    private final Group gr;
    protected Stage currentStage;
    private Group buyLive;
    private final Label buyLiveLabel;

    public NoLivesDialog(BubbleGuide bg) {
        game = bg;
        // The dim layer is touchable, so touches inside its bounds hit it rather than the menu
        // actors beneath. The 0.5 alpha takes effect on its first act on a stage.
        faded = new Image(game.black);
        faded.setTouchable(Touchable.enabled);
        faded.addAction(alpha(0.5f));

        board = new Stack();
        // A 550-wide board at x = 125 is centred on the 800-wide view, since (800 - 550) / 2 =
        // 125.
        board.setSize(550, 443);

        Image boardBack = new Image(game.menubox);
        board.add(boardBack);

        headline = new Label(game.msg.get("noMoreLives"), game.skin, "textLabel");
        // Positions of the children of gr are in board coordinates.
        headline.setPosition(140, 390);

        nextLiveLabel = new Label(game.msg.get("nextLiveLabel"), game.skin, "blackLabel");
        nextLiveLabel.setPosition(60, 290f);

        buyLiveLabel = new Label(game.msg.get("buyLiveLabel"), game.skin, "blackLabel");
        buyLiveLabel.setPosition(60, 160f);

        liveLabel = new Label("0", game.skin, "textLabel");
        liveLabel.setPosition(270, 233f);
        // refresh the time until the next life once per second
        liveLabel.addAction(forever(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                liveLabel.setText(game.getLiveText());
            }
        }))));

        abortButton = new TextButton(game.msg.get("backToMain"), game.skin, "redbuttonStyle");
        abortButton.setTransform(true);

        // Size is fixed before the origin is set, so the origin lands at (80, 17). Then x = 150 -
        // 80 = 70.
        abortButton.setSize(160, 34);
        abortButton.setOriginX(abortButton.getWidth() / 2);
        abortButton.setOriginY(abortButton.getHeight() / 2);
        abortButton.setPosition(150 - abortButton.getWidth() / 2, 30f);
        abortButton.addAction(sequence(scaleTo(0.01f, 0.01f), delay(0.4f), game.buttonAction()));

        abortButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Slides the board up to y = 500, above the 480-high view, and only then detaches
                // the overlay and returns to the menu.
                board.addAction(sequence(moveTo(125, 500, 0.5f, Interpolation.swing), run(new Runnable() {
                    public void run() {
                        backToMain();
                    }
                })));
                return true;
            }
        });

        Image liveback = new Image(game.hudlive);
        liveback.setScale(0.75f);
        liveback.setPosition(140f, 200f);

        gr = new Group();
        gr.addActor(headline);
        gr.addActor(nextLiveLabel);
        gr.addActor(liveback);
        gr.addActor(liveLabel);
        gr.addActor(buyLiveLabel);
        gr.addActor(abortButton);

        board.add(gr);
    }

    public void addToStage(Stage stage) {
        currentStage = stage;
        stage.addActor(faded);
        // The board starts at y = 500, off the top, and swings down to y = 15, so its top edge
        // sits at 15 + 443 = 458.
        board.setPosition(125, 500);
        board.addAction(moveTo(125, 15, 0.5f, Interpolation.swing));

        // The shop item is rebuilt on every call, and the old one is removed first so that items
        // do not pile up.
        gr.removeActor(buyLive);
        buyLive = game.createShopItem("shopplus.png", 10, "singlelive", new Runnable() {
            public void run() {
                board.addAction(sequence(moveTo(125, 500, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                    public void run() {
                        // remove() also clears the parent, so the overlay can be shown again.
                        board.remove();
                        faded.remove();
                        game.startShop();
                    }
                })));
            }
        });
        buyLive.setPosition(140, 80);
        buyLive.setScale(0.75f);
        
        gr.addActor(buyLive);
        
        // Fewer than ten coins shows the "cannot buy" text; ten or more, which the item takes, shows the buy text.
        if(game.coins<10) {
            buyLiveLabel.setText(game.msg.get("noBuyLiveLabel"));
        }
        else {
            buyLiveLabel.setText(game.msg.get("buyLiveLabel"));
        }
        // The board is added after the dim layer, so it is drawn above it.
        stage.addActor(board);
    }

    /**
     * Detaches both overlay actors before switching, so the dialog can be added to a stage again
     * later.
     */
    public void backToMain() {
        board.remove();
        faded.remove();
        game.startMainmenu();
    }
}
