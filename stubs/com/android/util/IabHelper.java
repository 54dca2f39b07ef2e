// Stand-in for the in-app billing helper (com.android.util.IabHelper): answers unpaid (setup,
// inventory queries and purchases fail) unless a test sets paid; then purchases, inventory and
// consumption work in memory, with the prices a test puts in prices.
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    /** Only tests set this. */
    public static boolean paid = false;
    /** Price per sku; only tests fill this. */
    public static final Map<String, String> prices = new HashMap<>();

    private final Map<String, Purchase> purchases = new HashMap<>();
    private boolean disposed;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * This stub calls the listener at once on the caller's thread. The public helper binds the
     * billing service and reports setup later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(billingResult());
    }

    /**
     * This stub answers on the caller's thread. The public helper queries on a background thread
     * and posts its result.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            QueryInventoryFinishedListener listener) {
        try {
            listener.onQueryInventoryFinished(billingResult(), queryInventory(querySkuDetails, moreSkus));
        } catch (IabException e) {
            listener.onQueryInventoryFinished(e.getResult(), null);
        }
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        if (!paid) {
            throw new IabException(billingResult());
        }
        Inventory inventory = new Inventory();
        inventory.purchases.putAll(purchases);
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                if (prices.containsKey(sku)) {
                    inventory.skuDetails.put(sku, new SkuDetails(prices.get(sku)));
                }
            }
        }
        return inventory;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase purchase = null;
        if (paid) {
            purchase = new Purchase(sku);
            purchases.put(sku, purchase);
        }
        // Here the listener gets its result at once. The public helper starts the store's purchase
        // screen and reports through handleActivityResult.
        listener.onIabPurchaseFinished(billingResult(), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean held = paid && purchases.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, held
                ? new IabResult(OK, "Consumed " + purchase.getSku())
                : new IabResult(ITEM_NOT_OWNED, "Not owned: " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    private static IabResult billingResult() {
        return paid ? new IabResult(OK, "OK") : new IabResult(BILLING_UNAVAILABLE, "Billing unavailable");
    }
}
