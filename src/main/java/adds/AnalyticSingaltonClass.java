/*
 * Keeps one app-wide analytics sender, created lazily by getInstance and bound to the application
 * context. Both the screen report and the button report are logged as a view-item event with a
 * small bundle.
 */
package adds;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's screen and button events to analytics.
 */
public class AnalyticSingaltonClass {

    /**
     * Created on the first getInstance call; later calls return it and ignore the context they
     * pass.
     */
    private static AnalyticSingaltonClass instance;
    private final FirebaseAnalytics analytics;

    private AnalyticSingaltonClass(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticSingaltonClass(context);
        }
        return instance;
    }

    public void sendEventAnalytics(String category, String label) {
        Bundle bundle = new Bundle();
        // The category goes under the item-name parameter and the label under the value parameter,
        // in the same event type that screen reports use.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category);
        bundle.putString(FirebaseAnalytics.Param.VALUE, label);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void sendScreenAnalytics(String screen) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screen);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }
}
