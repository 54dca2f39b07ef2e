// Stand-in for the AppCoins wallet helper (com.appcoins.sdk.billing.helpers.WalletUtils): a wallet service, nothing to keep here.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public final class WalletUtils {

    private WalletUtils() {
    }

    public static void setContext(Context context) {
    }
}
