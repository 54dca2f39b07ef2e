// Stand-in for the support library's MultiDex (android.support.multidex.MultiDex): ART loads every dex itself.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
