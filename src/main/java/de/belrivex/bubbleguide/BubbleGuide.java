/*
 * Serves as the libGDX game entry point: it queues every texture and atlas into one AssetManager
 * while the splash screen shows, and builds the shared skin, fonts and styles in initialize once
 * those assets are loaded. It holds the player's progress (lives, coins, item counts, current and
 * highest level) in fields that screens read and change directly. Progress is saved with saveState
 * and read with readState as Base64-encoded JSON in "state.sav", and saveState does nothing until
 * readState has run. Screens and dialogs are created on first use and reused, switched through the
 * start methods. Lost lives come back over time, and getLiveText works out how many whenever it is
 * called.
 */
package de.belrivex.bubbleguide;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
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
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.belrivex.bubbleguide.components.BubbleGuideState;
import de.belrivex.bubbleguide.screens.DefaultGameScreen;
import de.belrivex.bubbleguide.screens.MenuScreen;
import de.belrivex.bubbleguide.screens.NoLivesDialog;
import de.belrivex.bubbleguide.screens.OptionsScreen;
import de.belrivex.bubbleguide.screens.QuestInfoDialog;
import de.belrivex.bubbleguide.screens.ShopScreen;
import de.belrivex.bubbleguide.screens.SplashScreen;
import de.belrivex.bubbleguide.screens.StagedScreen;

public class BubbleGuide extends Game {

  /**
   * While true, nextLevel simply increments the level instead of tying it to maxLevel.
   */
  private       boolean              DEBUG           = true;
  /**
   * Set by the constructor, so it refers to the most recently constructed game.
   */
  public static BubbleGuide          instance;
  SpriteBatch batch;
  public        Texture black, infoline,
    hudlive, hudmoney, hudtime, hudstar, hudbubble, hudpoints, hudshield, mainmenu, menubox, menuclose, menuopen;
  private       Texture bluebutton, redbutton, greenbutton, itemactive, iteminactive;
  public        BitmapFont           font;
  public        Skin                 skin;
  public        I18NBundle           msg;
  public        Texture              playGames, optionbutton, gifts, achievements, quests, leaderboard;
  private       Texture              stargreen, stargray, shieldgray, shieldgreen, timegreen, timegray, exit;
  public        AssetManager         manager;
  protected     TextureAtlas         birdAtlas;
  protected     NoLivesDialog        nld;
  private       FreeTypeFontGenerator generator;
  private       BitmapFont           buttonFont;
  private       BitmapFont           smallFont;
  private       DefaultGameScreen    playScreen;
  private       TextureAtlas         portalAtlas;
  private       TextureAtlas         ploppAtlas;
  private       TextureAtlas         coinAtlas;
  private       TextureAtlas         yellowAtlas;
  private       OptionsScreen        optionsScreen;
  private       QuestInfoDialog      questGroup;

  private ShopScreen  shopScreen;
  private MenuScreen  mainMenuScreen;
  /**
   * Highest level reached; readState uses it to choose the level to resume at.
   */
  protected int maxLevel = 0;
  /**
   * Boxed, so it may be null; getCurrentLevel and startPlay both replace null with 1.
   */
  protected Integer currentLevel = 1;
  /**
   * getLiveText caps regenerated lives at 5, but addLive adds without a cap.
   */
  public    int     lives   = 5;
  public    int     coins   = 0;
  public    int     times   = 0;
  public    int     shields = 0;
  public    int     stars   = 0;
  /**
   * Static and set by the constructor, so getGoogleServices works without an instance.
   */
  public static IGoogleServices googleServices;
  public        boolean         signedin;
  /**
   * Minutes per regenerated life. getLiveText also hard-codes them as 1800 s, so change both
   * together.
   */
  private final int             LIVEMINUTE = 30;
  /**
   * Epoch milliseconds marking the start of the current regeneration interval; set when lives drop
   * from 5 to 4, and moved forward only by whole intervals.
   */
  private long lostLiveTimer;
  Screen level;
  Screen menu;
  /**
   * Keeps saveState from overwriting the stored file with default values before readState has run.
   */
  private boolean       stateLoaded = false;
  SplashScreen splashScreen;

  public BubbleGuide(IGoogleServices gs) {
    googleServices = gs;
    instance = this;
  }

  @Override
  public void create() {
    batch = new SpriteBatch();
    I18NBundle.setSimpleFormatter(true);
    msg = I18NBundle.createBundle(Gdx.files.internal("i18n/msg"));
    font = new BitmapFont();
    font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    Settings.load();

    manager = new AssetManager();
    // The splash screen is set before any asset is queued; load only queues, so nothing listed
    // below can be fetched yet.
    setScreen(getSplashScreen());

    this.manager.load("data/bluebutton.png", Texture.class);
    this.manager.load("data/redbutton.png", Texture.class);
    this.manager.load("data/greenbutton.png", Texture.class);
    this.manager.load("data/black.png", Texture.class);
    this.manager.load("data/infoline.png", Texture.class);
    this.manager.load("data/bush_1.png", Texture.class);
    this.manager.load("data/bush_2.png", Texture.class);
    this.manager.load("data/bush_3.png", Texture.class);
    this.manager.load("data/bush_4.png", Texture.class);
    this.manager.load("data/heartbig.png", Texture.class);
    this.manager.load("data/mush1.png", Texture.class);
    this.manager.load("data/mush2.png", Texture.class);
    this.manager.load("data/sign1.png", Texture.class);
    this.manager.load("data/sign2.png", Texture.class);
    this.manager.load("data/stone.png", Texture.class);
    this.manager.load("data/tree1.png", Texture.class);
    this.manager.load("data/tree2.png", Texture.class);
    this.manager.load("data/tree3.png", Texture.class);
    this.manager.load("data/crate.png", Texture.class);
    this.manager.load("data/starsback.png", Texture.class);
    this.manager.load("data/starsmall.png", Texture.class);
    this.manager.load("data/starbig.png", Texture.class);
    this.manager.load("data/star.png", Texture.class);
    this.manager.load("data/bubble.png", Texture.class);
    this.manager.load("data/cumulus-small2.png", Texture.class);
    this.manager.load("data/bubble2.png", Texture.class);
    this.manager.load("data/portal.atlas", TextureAtlas.class);
    this.manager.load("data/plopp.atlas", TextureAtlas.class);
    this.manager.load("data/coin.atlas", TextureAtlas.class);
    this.manager.load("data/yellowplopp.atlas", TextureAtlas.class);
    this.manager.load("data/bird.atlas", TextureAtlas.class);
    this.manager.load("data/hudlive.png", Texture.class);
    this.manager.load("data/hudmoney.png", Texture.class);
    this.manager.load("data/hudstar.png", Texture.class);
    this.manager.load("data/hudtime.png", Texture.class);
    this.manager.load("data/hudbubble.png", Texture.class);
    this.manager.load("data/hudpoints.png", Texture.class);
    this.manager.load("data/hudshield.png", Texture.class);
    this.manager.load("data/mainmenu.png", Texture.class);
    this.manager.load("data/box.png", Texture.class);
    this.manager.load("data/itemactive.png", Texture.class);
    this.manager.load("data/iteminactive.png", Texture.class);
    this.manager.load("data/shopplus.png", Texture.class);
    this.manager.load("data/shopheart.png", Texture.class);
    this.manager.load("data/shopstar.png", Texture.class);
    this.manager.load("data/shopshield.png", Texture.class);
    this.manager.load("data/shopbox.png", Texture.class);
    this.manager.load("data/shoptime.png", Texture.class);
    this.manager.load("data/sackback.png", Texture.class);
    this.manager.load("data/gmgreen.png", Texture.class);
    this.manager.load("data/gmgray.png", Texture.class);
    this.manager.load("data/stargreen.png", Texture.class);
    this.manager.load("data/stargray.png", Texture.class);
    this.manager.load("data/shieldgray.png", Texture.class);
    this.manager.load("data/shieldgreen.png", Texture.class);
    this.manager.load("data/exit.png", Texture.class);
    this.manager.load("data/timegray.png", Texture.class);
    this.manager.load("data/playback.png", Texture.class);
    this.manager.load("data/optionbutton.png", Texture.class);
    this.manager.load("data/gifts.png", Texture.class);
    this.manager.load("data/achievements.png", Texture.class);
    this.manager.load("data/quests.png", Texture.class);
    this.manager.load("data/leaderboard.png", Texture.class);

    // Registers the manager so managed textures are reloaded through it after the GL context is
    // lost.
    Texture.setAssetManager(manager);
    // Runs last and sets stateLoaded, which enables every later saveState.
    readState();
  }

  @Override
  public void render() {
    GL20 gl = Gdx.gl;
    // Each frame clears to pure green (RGB 0, 255, 0) with zero alpha before the active screen
    // draws.
    gl.glClearColor(0x00 / 255f, 0xff / 255f, 0x00 / 255f, 0x00 / 255f);
    gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // Delegates to the current screen's render; without it nothing but the clear colour would
    // appear.
    super.render(); //important!
  }

  protected ScreenAdapter getSplashScreen() {
    if (splashScreen == null) {
      splashScreen = new SplashScreen(this);
    }
    return splashScreen;
  }

  /**
   * fadeIn runs before setScreen here and in startShop, but after it in startOptions.
   */
  public void startMainmenu() {
    if (mainMenuScreen == null) {
      mainMenuScreen = new MenuScreen(this);
    }
    mainMenuScreen.fadeIn();
    setScreen(mainMenuScreen);
  }

  public void startShop() {
    if (shopScreen == null) {
      shopScreen = new ShopScreen(this);
    }
    shopScreen.fadeIn();
    setScreen(shopScreen);
  }

  public void startOptions() {
    if (optionsScreen == null) {
      optionsScreen = new OptionsScreen(this);
    }
    setScreen(optionsScreen);
    optionsScreen.fadeIn();
  }

  /**
   * Must run only after the manager has finished loading, since manager.get throws for an asset
   * that is not loaded yet; the texture fields below stay null until then.
   */
  public void initialize() {
    bluebutton = manager.get("data/bluebutton.png", Texture.class);
    redbutton = manager.get("data/redbutton.png", Texture.class);
    greenbutton = manager.get("data/greenbutton.png", Texture.class);
    black = manager.get("data/black.png", Texture.class);
    infoline = manager.get("data/infoline.png", Texture.class);
    hudlive = manager.get("data/hudlive.png", Texture.class);
    hudmoney = manager.get("data/hudmoney.png", Texture.class);
    hudstar = manager.get("data/hudstar.png", Texture.class);
    hudtime = manager.get("data/hudtime.png", Texture.class);
    hudbubble = manager.get("data/hudbubble.png", Texture.class);
    hudpoints = manager.get("data/hudpoints.png", Texture.class);
    hudshield = manager.get("data/hudshield.png", Texture.class);
    mainmenu = manager.get("data/mainmenu.png", Texture.class);
    menubox = manager.get("data/box.png", Texture.class);
    menuclose = manager.get("data/gmgray.png", Texture.class);
    menuopen = manager.get("data/gmgreen.png", Texture.class);
    itemactive = manager.get("data/itemactive.png", Texture.class);
    iteminactive = manager.get("data/iteminactive.png", Texture.class);
    stargreen = manager.get("data/stargreen.png", Texture.class);
    stargray = manager.get("data/stargray.png", Texture.class);
    shieldgray = manager.get("data/shieldgray.png", Texture.class);
    shieldgreen = manager.get("data/shieldgreen.png", Texture.class);
    timegray = manager.get("data/timegray.png", Texture.class);
    // timegreen is read from shoptime.png; no separate time-green file is queued.
    timegreen = manager.get("data/shoptime.png", Texture.class);
    exit = manager.get("data/exit.png", Texture.class);
    playGames = manager.get("data/playback.png", Texture.class);
    optionbutton = manager.get("data/optionbutton.png", Texture.class);
    gifts = manager.get("data/gifts.png", Texture.class);
    achievements = manager.get("data/achievements.png", Texture.class);
    quests = manager.get("data/quests.png", Texture.class);
    leaderboard = manager.get("data/leaderboard.png", Texture.class);

    this.skin = new Skin();
    generator = new FreeTypeFontGenerator(Gdx.files.internal("font/KMKDSP.ttf"));
    FreeTypeFontGenerator.FreeTypeFontParameter fft = new FreeTypeFontGenerator.FreeTypeFontParameter();
    fft.size = 22;
    buttonFont = generator.generateFont(fft);
    this.skin.add("buttonFont", buttonFont, BitmapFont.class);
    FreeTypeFontGenerator.FreeTypeFontParameter fft1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
    fft1.size = 18;
    smallFont = generator.generateFont(fft1);
    this.skin.add("smallFont", smallFont, BitmapFont.class);
    // Disposing the generator is possible once both sizes are generated; the fonts it produced
    // stay usable.
    generator.dispose();
    //buttonbackgrounds
    Drawable d = new TextureRegionDrawable(new TextureRegion(bluebutton));
    // The same drawable serves as up, down and checked, so these buttons look the same when
    // pressed.
    TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle(d, d, d, buttonFont);
    this.skin.add("bluebuttonStyle", tbs, TextButton.TextButtonStyle.class);
    Drawable d1 = new TextureRegionDrawable(new TextureRegion(redbutton));
    TextButton.TextButtonStyle tbs1 = new TextButton.TextButtonStyle(d1, d1, d1, buttonFont);
    this.skin.add("redbuttonStyle", tbs1, TextButton.TextButtonStyle.class);
    Drawable d2 = new TextureRegionDrawable(new TextureRegion(greenbutton));
    TextButton.TextButtonStyle tbs2 = new TextButton.TextButtonStyle(d2, d2, d2, buttonFont);
    this.skin.add("greenbuttonStyle", tbs2, TextButton.TextButtonStyle.class);
    //labels
    Label.LabelStyle ls = new Label.LabelStyle(buttonFont, Color.WHITE);
    this.skin.add("textLabel", ls, Label.LabelStyle.class);

    Label.LabelStyle ls1 = new Label.LabelStyle(buttonFont, Color.valueOf("D57D18"));
    this.skin.add("yellowLabel", ls1, Label.LabelStyle.class);

    Label.LabelStyle ls2 = new Label.LabelStyle(buttonFont, Color.valueOf("000000"));
    this.skin.add("blackLabel", ls2, Label.LabelStyle.class);

    Label.LabelStyle ls3 = new Label.LabelStyle(buttonFont, Color.valueOf("22DD22"));
    this.skin.add("greenLabel", ls3, Label.LabelStyle.class);

    Label.LabelStyle ls4 = new Label.LabelStyle(smallFont, Color.valueOf("000000"));
    this.skin.add("smallLabel", ls4, Label.LabelStyle.class);


    // Sized from the screen at the time of the call, a quarter of its width and a tenth of its
    // height (1080 x 1920 gives 270 x 192), filled cyan; the pixmap is disposed once the texture
    // is made from it.
    Pixmap pixmap = new Pixmap(Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 10, Pixmap.Format.RGB888);
    pixmap.setColor(0, 1, 1, 1);
    pixmap.fill();
    this.skin.add("background", new Texture(pixmap));
    pixmap.dispose();

  }

  /**
   * Builds a new action on every call, so each actor gets its own instance. The actor snaps to 1%
   * scale, grows to (1, 1.1) over 0.3 s, then swings between (1.1, 1) and (1, 1.1) every 0.75 s
   * forever.
   */
  public Action buttonAction() {

    Action pulsate = Actions.forever(
      Actions.sequence(
        Actions.scaleTo(1.1f, 1f, 0.75f, Interpolation.sine), Actions.scaleTo(1f, 1.1f, 0.75f, Interpolation.sine)
      )
    );
    return Actions.sequence(Actions.scaleTo(.01f, .01f), Actions.scaleTo(1f, 1.1f, .3f, Interpolation.exp10Out), pulsate);

  }

  public Integer getCurrentLevel() {
    if (currentLevel == null) {
      currentLevel = 1;
    }
    return currentLevel;
  }

  /**
   * Forces the level to at least 1, then steps back a single level if its file is missing, so
   * currentLevel 12 with no lvl12.json plays level 11.
   */
  public void startPlay() {
    if (playScreen == null) {
      playScreen = new DefaultGameScreen(this);
    }
    if (currentLevel == null) {
      currentLevel = 1;
    } else if (currentLevel <= 0) {
      currentLevel = 1;
    }
    if (!Gdx.files.internal("level/lvl" + currentLevel + ".json").exists()) {
      currentLevel--;
    }
    playScreen.initLevel(currentLevel);
    playScreen.fadeIn();
    setScreen(playScreen);
  }

  /**
   * Each atlas getter caches the manager's atlas on first call and, like initialize, needs loading
   * to be finished.
   */
  public TextureAtlas getPortalAtlas() {
    if (portalAtlas == null) {
      portalAtlas = manager.get("data/portal.atlas", TextureAtlas.class);
    }
    return portalAtlas;
  }

  public TextureAtlas getPloppAtlas() {
    if (ploppAtlas == null) {
      ploppAtlas = manager.get("data/plopp.atlas", TextureAtlas.class);
    }
    return ploppAtlas;
  }

  public TextureAtlas getCoinAtlas() {
    if (coinAtlas == null) {
      coinAtlas = manager.get("data/coin.atlas", TextureAtlas.class);
    }
    return coinAtlas;
  }

  public TextureAtlas getBirdAtlas() {
    if (birdAtlas == null) {
      birdAtlas = manager.get("data/bird.atlas", TextureAtlas.class);
    }
    return birdAtlas;
  }

  public TextureAtlas getYellowAtlas() {
    if (yellowAtlas == null) {
      yellowAtlas = manager.get("data/yellowplopp.atlas", TextureAtlas.class);
    }
    return yellowAtlas;
  }

  /**
   * Outside debug mode, finishing the highest level reached advances by one, while replaying an
   * earlier level jumps past the highest: with maxLevel 7, finishing level 3 gives 8. A missing
   * level file wraps to 1, maxLevel is raised if needed, and the result is saved.
   */
  public void nextLevel() {
    if (!DEBUG) {
      // Integer.equals with the autoboxed int compares values, not references.
      if (currentLevel.equals(maxLevel)) {
        currentLevel++;
      } else {
        currentLevel = maxLevel + 1;
      }
    } else {
      currentLevel++;
    }
    if (!Gdx.files.internal("level/lvl" + currentLevel + ".json").exists()) {
      currentLevel = 1;
    }
    if (currentLevel > maxLevel) {
      maxLevel = currentLevel;
    }
    saveState();
  }


  /**
   * The timer starts only when lives fall from 5 to 4; with fewer lives the interval already
   * running keeps going. Lives never go below 0.
   */
  public void looseLive() {
    lives--;
    if (lives < 0) {
      lives = 0;
    } else if (lives == 4) {
      lostLiveTimer = System.currentTimeMillis();
    }
    saveState();
  }

  /**
   * Unlike addStar, addTime, addLive and addShield, this does not save; callers such as reward
   * call saveState afterwards.
   */
  public void addCoin(int i) {
    coins += i;
  }

  /**
   * Has side effects: it credits whole intervals elapsed as lives before formatting. With 2 lives
   * and 75 minutes since lostLiveTimer, add is 2, lives become 4, the timer moves forward 60
   * minutes, and 900 s of the 1800 s interval remain, giving "15:00". At 5 or more lives it
   * returns the "full" message.
   */
  public String getLiveText() {
    if (lives < 5) {
      // Integer division counts only complete intervals of 60 * 30 * 1000 = 1,800,000 ms, so a
      // partly finished interval is not credited.
      long add = ((System.currentTimeMillis() - lostLiveTimer) / (60 * LIVEMINUTE * 1000));
      lives += add;
      if (lives < 5) {
        // Moving the timer by whole intervals only keeps the time already spent toward the next
        // life.
        lostLiveTimer += LIVEMINUTE * add * 60 * 1000; //add preserved seconds
      } else {
        lives = 5;
      }
    }
    String s;
    if (lives > 4) {
      s = msg.get("full");
    } else {
      //seconds left until the next life
      long remainder = ((System.currentTimeMillis() - lostLiveTimer) / 1000) % 1800;
      remainder = 1800 - remainder;
      // Seconds are padded to two digits; minutes are not, so 427 s reads "7:07".
      String res = Long.toString((remainder % 60));
      if (res.length() < 2) {
        res = "0" + res;
      }
      s = Long.toString((remainder / 60)) + ":" + res;
    }
    return s;
  }

  public int getLives() {
    return lives;
  }

  /**
   * The dialog is built once and added again to whichever stage is passed in.
   */
  public void noLives(Stage stage) {
    if (nld == null) {
      nld = new NoLivesDialog(this);
    }
    nld.addToStage(stage);
  }

  public void writeFile(String fileName, String s) {
    FileHandle file = Gdx.files.local(fileName);

    // Replaces the file's contents (append is false) with the Base64 form of s.
    file.writeString(Base64Coder.encodeString(s), false);
    Gdx.app.log("BubbleGuide", "saved to " + fileName);
  }

  public String readFile(String fileName) {
    FileHandle file = Gdx.files.local(fileName);
    String returnValue;
    // A missing or empty file yields "", which readState treats as no saved state.
    if (file == null || !file.exists() || (returnValue = file.readString()).isEmpty()) {
      Gdx.app.log("BubbleGuide", "could not load " + fileName);
      return "";
    }
    Gdx.app.log("BubbleGuide", "loaded " + fileName);
    return Base64Coder.decodeString(returnValue);
  }

  public void saveState() {
    if (!stateLoaded) {
      return;
    }
    Json j = new Json();
    BubbleGuideState state = new BubbleGuideState();
    // Field names differ in the saved form: coins go to points and lostLiveTimer to lastLive.
    state.lives = lives;
    state.points = coins;
    state.lastLive = lostLiveTimer;
    state.level = currentLevel;
    state.times = times;
    state.shields = shields;
    state.stars = stars;
    state.signedin = signedin;
    state.maxLevel = maxLevel;
    writeFile("state.sav", j.toJson(state));
  }

  public void readState() {
    // Set before the read, so a missing save file still lets later saves go through.
    stateLoaded = true;
    Json j = new Json();
    String s = readFile("state.sav");
    if (s == null || "".equals(s)) {
      return;
    }
    BubbleGuideState state = j.fromJson(BubbleGuideState.class, s);
    lives = state.lives;
    lostLiveTimer = state.lastLive;
    coins = state.points;
    currentLevel = state.level;
    times = state.times;
    shields = state.shields;
    stars = state.stars;
    // ORed so that a signed-in flag set before loading is not cleared by the stored value.
    signedin = (signedin || state.signedin);
    maxLevel = state.maxLevel;
    // Resumes one past the highest level reached when the stored level is not above it: stored
    // level 4 with maxLevel 6 becomes 7.
    if (currentLevel <= maxLevel) {
      currentLevel = maxLevel + 1;
    }
  }

  /**
   * Affordability is checked once when the item is built; an item costing exactly the player's
   * coins counts as affordable. Unaffordable items get the inactive background and no listener,
   * and an existing item does not change when coins change later.
   */
  public Group createShopItem(String imagename, int cost, final String text, final Runnable onBuy) {
    Group result = new Group();

    //background + click Action
    if (cost > coins) {
      Image img = new Image(iteminactive);
      img.setScale(0.75f);
      result.addActor(img);
    } else {
      Image img = new Image(itemactive);
      img.setScale(0.75f);
      result.addActor(img);
      // With a null onBuy the item looks active but reacts to no touch.
      if (onBuy != null) {
        result.addListener(new InputListener() {
          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            onBuy.run();
            return true;
          }
        });
      }
    }

    Image img1 = new Image(manager.get("data/" + imagename, Texture.class));
    img1.setScale(0.5f);
    // At half scale the icon's drawn size is width/2 by height/2, so subtracting a quarter of each
    // size centres it on (48, 58).
    img1.setPosition(48 - img1.getWidth() / 4f, 58 - img1.getHeight() / 4f);
    result.addActor(img1);

    //Price (right aligned)
    Label pricetag = new Label(Integer.toString(cost), skin, "textLabel");
    pricetag.setPosition(268, 70);
    pricetag.setAlignment(Align.right);
    result.addActor(pricetag);

    //Bezeichnung
    Label label = new Label(msg.get(text), skin, "textLabel");
    label.setPosition(120, 33);
    result.addActor(label);

    return result;
  }

  /**
   * Each of these add methods saves at once, so a reward with several entries writes the file
   * several times.
   */
  public void addStar(int i) {
    stars += i;
    this.saveState();
  }

  public void addTime(int i) {
    times += i;
    this.saveState();
  }

  public void addLive(int i) {
    lives += i;
    this.saveState();
  }

  public void addShield(int i) {
    shields += i;
    this.saveState();
  }

  public Texture getExit() {
    return exit;
  }

  public Texture getShieldgreen() {
    return shieldgreen;
  }

  public Texture getShieldgray() {
    return shieldgray;
  }

  public Texture getStargray() {
    return stargray;
  }

  public Texture getStargreen() {
    return stargreen;
  }

  public Texture getTimegreen() {
    return timegreen;
  }

  public Texture getTimegray() {
    return timegray;
  }


  public static IGoogleServices getGoogleServices() {
    return googleServices;
  }

  /**
   * The press animation is sized from the largest scaled child, and the runnable runs only after
   * the 0.2 s shrink-and-restore finishes, not on touch itself.
   */
  public void addOnclick(final Group group, final Runnable runnable) {
    float w = 0, h = 0;
    for (Actor a : group.getChildren()) {
      if (a.getWidth() * a.getScaleX() > w) {
        w = a.getWidth() * a.getScaleX();
      }
      if (a.getHeight() * a.getScaleY() > h) {
        h = a.getHeight() * a.getScaleY();
      }

    }
    // Shrinking by 0.1 around the bottom-left origin loses 10% of the size; moving by half of that
    // keeps the group centred at scale 1. A 200-wide child gives decw 10.
    final float decw = 0.1f * w / 2f, dech = 0.1f * h / 2f;

    group.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        group.addAction(
          Actions.sequence(
            Actions.parallel(
              Actions.scaleBy(-0.1f, -0.1f, 0.1f),
              Actions.moveBy(decw, dech, .1f)
            ),
            Actions.parallel(
              Actions.scaleBy(0.1f, 0.1f, 0.1f),
              Actions.moveBy(-decw, -dech, 0.1f)
            ),
            Actions.run(runnable)
          )
        );
        return true;
      }

    });
  }

  /**
   * The current screen must be a StagedScreen or the cast throws. reward must be a JSON object
   * whose members are counts, for example {"coins":50,"stars":2}; each known member is added to
   * the player and shown in the dialog, and unknown names are only printed.
   */
  public void reward(String questName, String reward) {
    StagedScreen screen = (StagedScreen) getScreen();
    Stage stageForInfo = screen.getStage();

    JsonReader j = new JsonReader();
    JsonValue json = j.parse(reward);
    if (questGroup == null) {
      questGroup = new QuestInfoDialog(this);
    } else {
      // The dialog is reused, so its earlier values are cleared before the new ones are set.
      questGroup.reset();
    }
    questGroup.setQuestName(questName);
    JsonValue entry = json.child;
    while (entry != null) {
      if ("lives".equals(entry.name)) {
        addLive(entry.asInt());
        questGroup.setLives(entry.asInt());
      } else if ("coins".equals(entry.name)) {
        addCoin(entry.asInt());
        questGroup.setCoins(entry.asInt());
      } else if ("shields".equals(entry.name)) {
        addShield(entry.asInt());
        questGroup.setShields(entry.asInt());
      } else if ("stars".equals(entry.name)) {
        addStar(entry.asInt());
        questGroup.setStars(entry.asInt());
      } else if ("times".equals(entry.name)) {
        addTime(entry.asInt());
        questGroup.setTimes(entry.asInt());
      } else {
        System.out.println("Unknown type:" + entry.name);
      }
      entry = entry.next;
    }
    // Needed because addCoin does not save on its own.
    saveState();
    // Refreshes the shop when it is showing, so its items reflect the new coin total.
    if (getScreen() == shopScreen) {
      shopScreen.update();
    }
    questGroup.build();
    stageForInfo.addActor(questGroup.getActor());

  }


}
