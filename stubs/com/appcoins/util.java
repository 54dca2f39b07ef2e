// Stand-in for the AppCoins proof-of-attention helper (com.appcoins.util): an ad service, nothing to start here.
package com.appcoins;

import android.app.Activity;
import android.app.Application;

public final class util {

    private util() {
    }

    public static void startPOA(Application application, Activity activity) {
    }
}
