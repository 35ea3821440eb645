package com.quanelio.Tamilpoetryonphotos;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;

/**
 * Base activity that puts the banner ad on screen for users who have not purchased.
 */
public class AdIntegration extends AppCompatActivity {

    public void showBannerAd(Activity activity, LinearLayout layout) {
        if (GlobalClass.isPurchase) {
            return;
        }
        AdView adView = new AdView(activity);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
