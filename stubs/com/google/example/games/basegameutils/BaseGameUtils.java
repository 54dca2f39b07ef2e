// Stand-in for the Play Games sample utilities (com.google.example.games.basegameutils.BaseGameUtils):
// the setup check has nothing to check here.
package com.google.example.games.basegameutils;

import android.app.Activity;

public final class BaseGameUtils {

    private BaseGameUtils() {
    }

    public static boolean verifySampleSetup(Activity activity) {
        return true;
    }
}
