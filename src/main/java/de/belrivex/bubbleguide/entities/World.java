/*
 * Holds one level's state and runs its per-frame rules: the player bubble, an optional portal, the
 * layered scene objects, and the counters for bubble, star, time and shield goals.
 * initialize(JsonValue) resets the counters and rebuilds the layers from level JSON. Each created
 * object goes into its layer's items, into hitList if the layer is flagged as obstacles, and into
 * actList if it is an ActingObject. Each frame, act() counts down the shield and the timer, moves
 * the actors, then tests the bubble against tiles and obstacles. A hit pops the bubble; once the
 * goals are met, touching the portal draws the bubble into it. Collectibles call back through
 * remove, addBubble, addStar, addCoin and yellowPlopp.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;

import de.belrivex.bubbleguide.screens.DefaultGameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {

    /**
     * The gravity as vector.
     */
    public static final Vector2 gravity = new Vector2(0, -12);

    /**
     * The player; initialize moves its body and sets its size from level JSON, and its bounds
     * circle is tested against tiles, obstacles and the portal.
     */
    public final Player bubble;

    /**
     * The remaining time and the time limit for the best result.
     */
    public Float time, mintime;

    /**
     * Whether this level can be traversed through a portal. On load, it will be
     * initialized.
     */
    public boolean hasPortal = false, hasTime = false, hasBubbles = false, hasStars = false;

    /**
     * Set when the bubble is hit; while true, draw shows the pop effect instead of the bubble and
     * act advances that effect; initialize resets it.
     */
    protected boolean plopping = false;

    /**
     * The hint text and hint image of the level.
     */
    public String hint = "", hintimg = "";

    /**
     * The collected and the needed bubbles and stars.
     */
    public int collectedBubbles = 0, collectedStars = 0, bubbles, stars;

    /**
     * Supplies the asset manager, message formatter, tile map and game state, and receives
     * level-finish, shield and label callbacks.
     */
    private final DefaultGameScreen screen;

    /**
     * Positioned from level JSON; drawn, animated and tested only while hasPortal is true.
     */
    private final Portal portal;

    protected ShapeRenderer sr;

    public final Random rand = new Random();

    /**
     * Layers in JSON order; a layer's level decides whether it is drawn behind the bubble (5 or
     * lower) or over it (above 5).
     */
    protected List<WorldLayer> objects;

    /**
     * Every item of an obstacle-flagged layer, decorative images included; remove() prunes it too.
     */
    protected List<Image> hitList;

    /**
     * Items stepped by act() each frame: ActingObjects from the layers plus spawned yellow plopps.
     */
    protected List<Image> actList;

    /**
     * Pop effect shown at the bubble's position after a hit.
     */
    private final Plopp plopp;

    /**
     * One instance of each animation is shared by every coin, yellow plopp or bird this world
     * creates.
     */
    private final Animation coinAnimation, yellowAnimation, birdAnimation;

    /**
     * Read from level JSON; "" when the level names none.
     */
    private String achievement;

    /**
     * Seconds of shield left; act() counts it down, and while it is positive obstacle contact does
     * not count as a hit (tile contact and timeout still do).
     */
    public Float shieldtime = 0f;

    /**
     * Creates the world for the given game screen.
     *
     * @param screen the game screen
     */
    public World(DefaultGameScreen screen) {
        this.screen = screen;
        // Start position 200,400 holds only until initialize moves the body.
        bubble = new Player(200, 400, screen.game.manager.get("data/bubble2.png",
                Texture.class), screen);

        portal = new Portal(new Animation(0.08f, screen.game.getPortalAtlas().findRegions("1"), Animation.PlayMode.LOOP_PINGPONG));
        // No play mode is given, so the pop uses the Animation default (NORMAL) and plays once.
        plopp = new Plopp(new Animation(0.08f,
                screen.game.getPloppAtlas().findRegions("green_effect")));
        coinAnimation = new Animation(0.08f, screen.game.getCoinAtlas().findRegions("coin"), Animation.PlayMode.LOOP);
        yellowAnimation = new Animation(0.08f, screen.game
                .getYellowAtlas()
                .findRegions("yellowplopp"), Animation.PlayMode.NORMAL);
        birdAnimation = new Animation(0.3f, screen.game.getBirdAtlas().findRegions("bird"), Animation.PlayMode.LOOP);
        sr = new ShapeRenderer();
        objects = new ArrayList<>();
        hitList = new ArrayList<>();
        actList = new ArrayList<>();
    }

    /**
     * A simple method to override. It is called at the end of
     * {@link #initialize(JsonValue)}.
     */
    public void create() {

    }

    /**
     * Picks a message key from the active goals; a portal is assumed in every variant. For
     * example, portal with stars=3 and no bubble goal gives "portalstargoal" with 3, while a level
     * without a portal always falls through to "portalgoal".
     */
    public String getGoalText() {
        if (hasPortal && hasStars && hasBubbles) {
            return screen.game.msg.format(
                    "portalbubblestargoal",
                    bubbles,
                    stars);
        } else if (hasPortal && hasStars) {
            return screen.game.msg.format(
                    "portalstargoal",
                    stars);
        } else if (hasPortal && hasBubbles) {
            return screen.game.msg.format(
                    "portalbubblegoal",
                    bubbles);
        } else {
            return screen.game.msg.get("portalgoal");
        }
    }

    /**
     * Requires "bubble" with x and y, plus a "layers" array whose entries each have "order",
     * "obstacles" and "objects"; every object needs "name", "x" and "y". The keys "portal",
     * "time", "bubbles", "stars", "hint", "hintimg" and "achievement" are optional.
     */
    public void initialize(JsonValue jlvl) {
        if (jlvl.get("portal") != null) {
            hasPortal = true;
            portal.setPosition(jlvl.get("portal").getFloat("x"), jlvl.get("portal").getFloat("y"));
        } else {
            hasPortal = false;
        }

        // The limit is tested as an int, so a time such as 0.5 truncates to 0 and the level gets
        // no limit.
        if (jlvl.getInt("time", 0) > 0) {
            hasTime = true;
            time = jlvl.getFloat("time");
        } else {
            hasTime = false;
            time = 0f;
        }

        hint = jlvl.getString("hint", "");
        hintimg = jlvl.getString("hintimg", "");
        // The best-result limit is 75% of the time limit, e.g. 60 s gives 45 s; a level without a
        // limit gets 0.
        mintime = time * 0.75f;

        if (jlvl.getInt("bubbles", 0) > 0) {
            hasBubbles = true;
            bubbles = jlvl.getInt("bubbles");
        } else {
            // bubbles and stars keep their previous value when absent; the false flag keeps them
            // out of the portal check.
            hasBubbles = false;
        }

        if (jlvl.getInt("stars", 0) > 0) {
            hasStars = true;
            stars = jlvl.getInt("stars");
        } else {
            hasStars = false;
        }

        achievement = jlvl.getString("achievement", "");

        // Counters start fresh on every load, since the same World can be reinitialized.
        collectedBubbles = 0;
        collectedStars = 0;

        bubble.body.setPosition(jlvl.get("bubble").getFloat("x"), jlvl.get("bubble").getFloat("y"));
        // The bubble size defaults to 0.3 when the level omits it.
        bubble.setSize(jlvl.get("bubble").getFloat("size", 0.3f));
        plopping = false;

        // Clearing prevents objects of a previously loaded level from surviving the reload.
        objects.clear();
        hitList.clear();
        actList.clear();

        JsonValue layers = jlvl.get("layers");
        for (JsonValue layer = layers.child; layer != null; layer = layer.next) {
            WorldLayer wl = new WorldLayer(this);
            wl.level = layer.getInt("order");
            wl.obstacles = layer.getBoolean("obstacles");

            JsonValue objectArray = layer.get("objects");
            for (JsonValue obj = objectArray.child; obj != null; obj = obj.next) {
                Image i = createObject(obj.getString("name"), obj.getFloat("x"), obj.getFloat("y"));
                if (i instanceof Bird) {
                    Bird b = (Bird) i;
                    // A missing speedx or speedy defaults to 0, so a bird without speeds stays
                    // put.
                    b.setSpeed(new Vector2(obj.getFloat("speedx", 0), obj.getFloat("speedy", 0)));
                }
                if (wl.obstacles) {
                    this.hitList.add(i);
                }
                if (i instanceof ActingObject) {
                    this.actList.add(i);
                }
                wl.items.add(i);
            }
            objects.add(wl);
        }
        // The hook runs last, so overrides see fully built layers and counters.
        create();
    }

    /**
     * Draw the background.
     *
     * @param batch
     */
    public void drawBackground(Batch batch) {
        for (WorldLayer wl : objects) {
            // Layers at level 5 or lower end up behind the portal and bubble when this runs before
            // draw().
            if (wl.level <= 5) {
                for (Image image : wl.items) {
                    image.draw(batch, 1);
                }
            }
        }
    }

    /**
     * Draw the world and its items.
     *
     * @param batch
     */
    public void draw(Batch batch) {
        sr.setProjectionMatrix(screen.guiCam.combined);

        if (hasPortal) {
            portal.draw(batch, 1f);
        }
        if (plopping) {
            plopp.draw(batch, 1f);
        } else {
            bubble.draw(batch, 1f);
        }
        // Layers above level 5 are drawn after the bubble and so cover it.
        for (WorldLayer wl : objects) {
            if (wl.level > 5) {
                for (Image i : wl.items) {
                    i.draw(batch, 1);
                }
            }
        }
    }

    /**
     * The world performs every action which belongs to it.
     *
     * @param deltaTime
     */
    public void act(float deltaTime) {
        // Crossing zero calls deactivateShield once; shieldtime may end slightly negative, which
        // activateShield resets.
        if (shieldtime > 0) {
            shieldtime -= deltaTime;
            if (shieldtime <= 0) {
                screen.deactivateShield();
            }
        }
        // The bubble and portal keep animating even after a hit or finish, so the pop and the
        // portal-entry actions can play out.
        bubble.act(deltaTime);
        if (plopping) {
            plopp.act(deltaTime);
        }
        if (hasPortal) {
            portal.act(deltaTime);
        }

        int j;
        // Iterating backwards keeps indices valid when an item removes itself during act, as
        // YellowPlopp does through remove(). Example: with size 3, if index 2 removes itself, j=1
        // still points at an existing item.
        for (j = this.actList.size() - 1; j >= 0; j--) {
            Image i = this.actList.get(j);
            i.act(deltaTime);
        }

        boolean hitDetected = false;
        // The timer only runs in the RUNNING state of a level with a time limit, but running out of
        // time still counts as a hit below.
        if (hasTime && screen.state == DefaultGameScreen.GameState.RUNNING) {
            time -= deltaTime;
        }
        if (hasTime && time <= 0) {
            time = 0f;
            hitDetected = true;
        }

        // Once the state is END, no collision or portal test runs, so a popped or finished bubble
        // is not handled again.
        if (screen.state != DefaultGameScreen.GameState.END) {
            // Tile contact is tested first, and obstacles are scanned only when no tile was hit;
            // the shield does not cover tile contact.
            hitDetected |= detectHit(bubble.getBounds());
            if (!hitDetected) {
                for (WorldLayer wl : objects) {
                    if (wl.obstacles) {
                        for (j = wl.items.size() - 1; j >= 0; j--) {
                            Image i = wl.items.get(j);
                            if (i instanceof Obstacle && Intersector.overlaps(bubble.getBounds(), ((Obstacle) i).getBounds())) {
                                Obstacle o = (Obstacle) i;
                                // The obstacle's hit() decides whether this contact counts at all;
                                // a hit is then ignored while the shield lasts.
                                if (o.hit()) {
                                    if (shieldtime <= 0) {
                                        hitDetected = true;
                                    } else {
                                        hitDetected = false;
                                    }

                                }
                            }
                        }
                    }
                }
            }
            if (hitDetected) {
                // The bubble got hit
                screen.finishLevel(false);
                bubble.setTouched(false);
                plopping = true;
                // The pop scales with the bubble, e.g. size 0.3 gives scale 4.8, and it is placed
                // at the circle's lower-left corner (center minus radius).
                plopp.setScale(16 * bubble.size);
                plopp.setPosition(bubble.getBounds().x - bubble.getBounds().radius, bubble.getBounds().y - bubble.getBounds().radius);
                plopp.startAnimation();
            } else {
                if (hasPortal) {
                    // The portal only accepts the bubble once every active goal is met; e.g.
                    // bubbles=3 with 2 collected leaves the portal ignored.
                    if ((!hasBubbles || collectedBubbles >= bubbles)
                            && (!hasStars || collectedStars >= stars)) {
                        if (Intersector.overlaps(bubble.getBounds(), portal.getBounds())) {
                            screen.finishLevel(true);
                            bubble.setTouched(false);
                            // Pending actions are cleared first, then the bubble moves to the
                            // portal's center while shrinking to 1% over 0.9 s.
                            bubble.clear();
                            bubble
                                    .addAction(Actions.parallel(
                                            Actions.moveTo(portal.getBounds().getX()
                                                    + portal.getBounds().getWidth()
                                                    / 2f, portal.getBounds().getY()
                                                    + portal.getBounds().getHeight()
                                                    / 2f, .9f, Interpolation.sineIn),
                                            Actions.scaleTo(.01f, .01f, .9f,
                                                    Interpolation.sineIn)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Used while paused: only the bubble and portal animate; timer, shield, actors and collisions
     * stay frozen.
     */
    public void pauseAct(float deltaTime) {
        bubble.act(deltaTime);
        if (hasPortal) {
            portal.act(deltaTime);
        }
    }

    /**
     * Maps level object names to entity types; any other name loads data/<name>.png from the asset
     * manager, which must already hold that texture.
     */
    private Image createObject(String name, float x, float y) {
        Image result;
        if ("bubble".equals(name)) {
            result = new Bubble(this, screen.game.manager.get("data/bubble.png", Texture.class));
        } else if ("star".equals(name)) {
            result = new Star(this, screen.game.manager.get("data/star.png", Texture.class));
        } else if ("bird".equals(name)) {
            result = new Bird(this, birdAnimation);
        } else if ("tree2".equals(name)) {
            result = new Image(screen.game.manager.get("data/tree2.png", Texture.class));
        } else if ("tree3".equals(name)) {
            result = new Image(screen.game.manager.get("data/tree3.png", Texture.class));
        } else if ("mush1".equals(name)) {
            result = new Mushroom(screen.game.manager.get("data/mush1.png", Texture.class));
        } else if ("mush2".equals(name)) {
            result = new Mushroom(screen.game.manager.get("data/mush2.png", Texture.class));
        } else if ("coin".equals(name)) {
            result = new Coin(this, coinAnimation);
        } else {
            result = new Image(screen.game.manager.get("data/" + name + ".png", Texture.class));
        }
        result.setPosition(x, y);
        return result;
    }

    /**
     * Removes the image from every list and layer; lists that do not contain it are left
     * unchanged.
     */
    void remove(Image image) {
        this.hitList.remove(image);
        this.actList.remove(image);
        for (WorldLayer l : this.objects) {
            l.items.remove(image);
        }
    }

    /**
     * Centers the effect on x,y using its scaled bounds. It is added to the act list and to every
     * layer of level 5; without such a layer it is acted but never drawn.
     */
    void yellowPlopp(float x, float y) {
        YellowPlopp p = new YellowPlopp(this, yellowAnimation);
        p.setPosition(x - p.getBounds().width / 2, y - p.getBounds().height / 2);
        this.actList.add(p);
        for (WorldLayer wl : this.objects) {
            if (wl.level == 5) {
                wl.items.add(p);
            }
        }
    }

    /**
     * Each call adds exactly one coin to the screen's counter; the amount argument is not read.
     */
    void addCoin(int amount) {
        screen.coins++;
        screen.updateCoinLabel();
    }

    /**
     * Each star counts once and shrinks the bubble, while addBubble grows it.
     */
    void addStar(int amount) {
        collectedStars++;
        screen.updateStarLabel();
        bubble.shrink();
    }

    void addBubble(int amount) {
        collectedBubbles++;
        screen.updateBubbleLabel();
        bubble.grow();
    }

    /**
     * Scans tile columns x1..x2 and rows y1..y2 inclusive on the map's first layer; any non-empty
     * cell makes the result true.
     */
    public boolean detectHit(int x1, int y1, int x2, int y2) {
        boolean hitDetected = false;

        TiledMapTileLayer layer = (TiledMapTileLayer) screen.map.getLayers().get(
                0);

        for (int y = y1; y <= y2; y++) {
            for (int x = x1; x <= x2; x++) {
                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                if (cell != null) {
                    hitDetected = true;
                }
            }
        }
        return hitDetected;
    }

    /**
     * Tiles are 64 units square. The circle's bounding box picks the tile range, then each
     * non-empty cell is tested exactly as a rectangle. Example: center (100,130) with radius 20
     * spans x 80..120 (tile 1) and y 110..150 (tiles 1..2), so cells (1,1) and (1,2) are checked.
     */
    public boolean detectHit(Circle c) {
        boolean hitDetected = false;

        TiledMapTileLayer layer = (TiledMapTileLayer) screen.map.getLayers().get(
                0);

        int y1 = (int) ((c.y - c.radius) / 64f);
        int y2 = (int) ((c.y + c.radius) / 64f);
        int x1 = (int) ((c.x - c.radius) / 64f);
        int x2 = (int) ((c.x + c.radius) / 64f);

        for (int y = y1; y <= y2; y++) {
            for (int x = x1; x <= x2; x++) {
                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                if (cell != null) {
                    Rectangle r = new Rectangle(x * 64, y * 64, 64, 64);
                    hitDetected |= Intersector.overlaps(c, r);
                }
            }
        }
        return hitDetected;
    }

    /**
     * Shields stack: each call adds 10 s. A negative leftover from the countdown is reset to 0
     * first, and screen.activateShield() runs only when no shield was active.
     */
    public void activateShield() {
        if (shieldtime <= 0) {
            shieldtime = 0f;
            screen.activateShield();
        }
        shieldtime += 10f;
    }

    /**
     * Returns "" when the level sets no achievement.
     */
    public String getAchievement() {
        return achievement;
    }
}
