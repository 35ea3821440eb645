// Stand-in for the Tamil keyboard's application class (com.mobiletintamil.inputmethod), written for this
// app, not the real keyboard.
package com.mobiletintamil.inputmethod;

import android.app.Application;
import android.util.Log;

public class MySuperAppApplication extends Application {
    /** Whether the user bought the ad-free version; this class never sets it. */
    public static boolean isPurchase = false;

    /** The keyboard's interstitial ad: there is no ad service here, so it never has an ad to show. */
    public static void showInterstital() {
        Log.d("MySuperAppApplication", "Interstitial ad: no fill");
    }
}
