/*
 * Android activity that starts the game and implements its platform-service interface on top of a
 * Play Games sign-in helper and an in-app billing helper. onCreate sets up both helpers and starts
 * an asynchronous inventory query whose result fills the two coin sack prices. It then hands this
 * object to the game. Activity results are passed to both helpers so that sign-in resolution and
 * purchase flows can finish. A purchase is always followed by a consume step, and the caller's
 * Runnable runs only after that step succeeds. Once sign-in succeeds, this object also receives
 * quest completions and claims their rewards.
 */
package de.belrivex.bubbleguide.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.util.IabException;
import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.example.games.basegameutils.GameHelper;

import de.belrivex.bubbleguide.BubbleGuide;
import de.belrivex.bubbleguide.IGoogleServices;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * It acts as the inventory listener for the price query started in onCreate, and as the quest
 * listener only after sign-in succeeds.
 */
public class AndroidLauncher extends AndroidApplication implements IGoogleServices, QuestUpdateListener, IabHelper.QueryInventoryFinishedListener {

    private static final long serialVersionUID = -463678579113964031L;
    /**
     * Holds the Play Games connection; every score, achievement, event, quest and gift call goes
     * through its API client.
     */
    private GameHelper _gameHelper;
    /**
     * Request codes for screens opened with startActivityForResult; onActivityResult passes every
     * result on to the helpers without checking these codes.
     */
    private static final int REQUEST_CODE_UNUSED = 9002;
    private static final int REQUEST_ACHIEVEMENTS = 9003;
    private static final int SEND_GIFT_CODE = 9004;
    private static final int QUESTS_INTENT = 9005;
    /**
     * Billing helper; onDestroy sets it to null, and the purchase listener checks for that before
     * going on.
     */
    private IabHelper mHelper;
    /**
     * Set by the sign-in listener, but isSignedIn asks the helper directly instead of reading this
     * flag.
     */
    protected boolean signedIn = false;
    /**
     * Mirrors whether billing setup reported success.
     */
    protected boolean canBill = false;
    /**
     * Localized price strings, null until the inventory query started in onCreate succeeds.
     */
    private String sack10Price;
    private String sack50Price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls use the application and its context, which are already attached at this
        // point, and both run before the activity's own creation and before the game is
        // initialized.
        setApplicationContextSDK();
        launchPOA();

        super.onCreate(savedInstanceState);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        _gameHelper = new GameHelper(this, 1);
        _gameHelper.enableDebugLog(false);

        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // Marks sign-in both here and in the game and saves the game state. It then
                // registers for quest updates so that onQuestCompleted starts being called.
                signedIn = true;
                BubbleGuide.instance.signedin = true;
                BubbleGuide.instance.saveState();
                Games.Quests.registerQuestUpdateListener(_gameHelper.getApiClient(), AndroidLauncher.this);
            }

            @Override
            public void onSignInFailed() {
                signedIn = false;
            }
        };

        _gameHelper.setup(gameHelperListener);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup runs asynchronously; the inventory query is issued from this callback, so prices
        // arrive later through onQueryInventoryFinished.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.  
                    Log.e("IAB", "Problem setting up In-app Billing: " + result);
                }

                Log.d("IAB", "Billing Success: " + result);

                canBill = result.isSuccess();

                // Asks about both coin sack IDs, with true requesting SKU details, which the price
                // lookup in onQueryInventoryFinished reads.
                List additionalSkuList = new LinkedList();
                additionalSkuList.add(SACK10);
                additionalSkuList.add(SACK50);

                try {
                    mHelper.queryInventoryAsync(true, additionalSkuList, AndroidLauncher.this);
                } catch (Exception e) {
                }

            }
        });

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The game receives this activity as its service interface, which is how game code reaches
        // every method below.
        initialize(new BubbleGuide(this), config);
        BaseGameUtils.verifySampleSetup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        _gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _gameHelper.onStop();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Both helpers see every result: the game helper handles sign-in resolution, and the
        // billing helper handles the purchase flow started with request code 10001.
        _gameHelper.onActivityResult(request, response, data);
        mHelper.handleActivityResult(request, response, data);
    }

    @Override
    public void signIn() {
        try {
            // Sign-in runs later on the UI thread; this catch only covers failures while posting
            // the Runnable, while sign-in failures reach onSignInFailed.
            runOnUiThread(new Runnable() {
                public void run() {
                    _gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("MainActivity", "Log in failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void signOut() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    _gameHelper.signOut();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("MainActivity", "Log out failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void rateGame() {
        String str = "https://play.google.com/store/apps/details?id=de.belrivex.bubbleguide.android";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
    }

    @Override
    public void submitScore(long score) {
        // When not signed in, the score is dropped, not queued.
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    this.getString(R.string.leaderboard_bubbleguide__highscores), score);
        }
    }

    @Override
    public void showScores() {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_gameHelper.getApiClient(),
                    this.getString(R.string.leaderboard_bubbleguide__highscores)),
                    REQUEST_CODE_UNUSED);
        }
    }

    @Override
    public boolean isSignedIn() {
        return _gameHelper.isSignedIn();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate loads any game or service classes.
        MultiDex.install(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing helper; after this, purchase callbacks that arrive late see a null
        // helper and stop.
        if (mHelper != null) {
             mHelper.dispose();
        }
        mHelper = null;
     }

    @Override
    public void buyProduct(final String productName, final Runnable onSuccess) {

        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
                = new IabHelper.OnIabPurchaseFinishedListener() {
                    // Response 7 and success both go to the name-based consume, which looks the
                    // purchase up again and does not depend on the Purchase passed in here.
                    public void onIabPurchaseFinished(IabResult result,
                            Purchase purchase) {
                        // response 7: the item is already owned, consume it like a new purchase
                        if (result.getResponse() == 7 || result.isSuccess()) {
                            consumeProduct(productName, onSuccess);
                            Log.i("IAB", "Consuming " + productName);
                        } else if (purchase != null) {
                            Log.i("IAB", "Purchase finished: " + result + ", purchase: " + purchase);
                            if (mHelper == null) {
                                return;
                            }

                            if (result.isFailure()) {
                                return;
                            }
                            Log.i("IAB", "Purchase successful.");
                            if(purchase.getSku().equals(productName)){
                                Log.i("IAB", "Consuming " + productName);
                                // Consume the purchase  
                                consumeProduct(purchase, onSuccess);
                            } else {
                                Log.i("IAB", "sku " + purchase.getSku());
                                Log.i("IAB", "product " + productName);
                            }
                        }
                    }
                };

        // Starts the store purchase with request code 10001 and an empty developer payload; the
        // outcome reaches the listener through onActivityResult.
        mHelper.launchPurchaseFlow(this, productName, 10001, mPurchaseFinishedListener, "");
    }

    @Override
    public void consumeProduct(String item) {

    }

    /**
     * Queries owned items synchronously, without SKU details, to find the purchase record for this
     * product; if it is not owned, nothing is consumed and r never runs.
     */
    public void consumeProduct(String productName, Runnable r) {
        Log.i("IAB", "consuming " + productName);
        try {

            List additionalSkuList = new LinkedList();
            additionalSkuList.add(productName);
            Inventory inv = mHelper.queryInventory(false, additionalSkuList);
            Purchase p = inv.getPurchase(productName);
            if (p != null) {
                consumeProduct(p, r);
            }
        } catch (IabException ex) {
            // A failed query is only logged, and r is not run.
            Logger.getLogger(AndroidLauncher.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void consumeProduct(final Purchase product, final Runnable r) {
        // consumeAsync is started on the UI thread; r runs in the consume callback and only on
        // success, so a failed consume grants nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
                        = new IabHelper.OnConsumeFinishedListener() {
                            public void onConsumeFinished(Purchase purchase,
                                    IabResult result) {
                                if (result.isSuccess()) {
                                    r.run();
                                }

                            }
                        };
                mHelper.consumeAsync(product, mConsumeFinishedListener);

            }
        });

    }

    @Override
    public void achieve(String timeleft, Float time) {
        // The float is truncated, so 12.9f increments by 12 steps; a null time throws when it is
        // unboxed.
        Games.Achievements.increment(_gameHelper.getApiClient(),
               timeleft, time.intValue());
    }
    
    @Override
    public void achieve(String achievementId, int steps) {
        Games.Achievements.increment(_gameHelper.getApiClient(),
              achievementId, steps);
    }

    @Override
    public void achieve(String what) {
        // Unlocks in one step, unlike the two increment overloads above.
        Games.Achievements.unlock(_gameHelper.getApiClient(),
                what);
    }

    @Override
    public void event(String eventId, int amount) {
        Games.Events.increment(_gameHelper.getApiClient(),
                eventId, amount);
    }

    public void onQuestCompleted(Quest quest) {
        // Claims the milestone the quest is currently on, then reads that milestone's reward
        // bytes.
        Games.Quests.claim(_gameHelper.getApiClient(), quest.getQuestId(),
                quest.getCurrentMilestone().getMilestoneId());

        byte[] reward = quest.getCurrentMilestone().getCompletionRewardData();
        String rewardString = "";

        // A null reward stays as the empty string, so the game is not told about a reward.
        if (reward != null) {
            Charset utf8charset = Charset.forName("UTF-8");
            rewardString = new String(reward, utf8charset);
        }

        // Only a non-empty reward is passed to the game, together with the quest name.
        if (rewardString != null && !"".equals(rewardString)) {
            BubbleGuide.instance.reward(quest.getName(), rewardString);
        }
    }

    @Override
    public void showQuests() {
        // Lists quests in every state, not only open ones.
        Intent questsIntent = Games.Quests.getQuestsIntent(_gameHelper.getApiClient(),
                Quests.SELECT_ALL_QUESTS);

        startActivityForResult(questsIntent, QUESTS_INTENT);
    }

    @Override
    public void showAchievements() {
        startActivityForResult(Games.Achievements.getAchievementsIntent(_gameHelper.getApiClient()),
                REQUEST_ACHIEVEMENTS);
    }

    @Override
    public void showGifts() {
        startActivityForResult(Games.Requests.getInboxIntent(_gameHelper.getApiClient()), SEND_GIFT_CODE);
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // On failure, the prices keep their previous values, which stay null if no query has
        // succeeded.
        if (!result.isFailure()) {
            sack10Price = inventory.getSkuDetails(SACK10).getPrice();
            sack50Price = inventory.getSkuDetails(SACK50).getPrice();
        }
    }

    @Override
    public String getSack10Price() {
        return sack10Price;
    }

    @Override
    public String getSack50Price() {
        return sack50Price;
    }
    
    /**
     * Called once from onCreate, before super.onCreate, with the application and this activity.
     */
    public void launchPOA() {

        util.startPOA(getApplication(), this);

    }

    public void setApplicationContextSDK() {

        WalletUtils.setContext(getApplicationContext());

    }
    
}
