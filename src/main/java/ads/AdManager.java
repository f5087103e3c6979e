/*
 * Loads the interstitial whose unit id is read from the targeting_unit_id_gameover string
 * resource, and shows it as soon as it arrives. Only onAdLoaded is overridden, so a failed load is
 * simply dropped.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import quanovex.biz.alienswarm.R;

/**
 * Shows an interstitial on request: it is loaded, then shown over the given activity. A failed
 * load shows nothing.
 */
public final class AdManager {

    private AdManager() {
    }

    public static void showAd(final Activity activity) {
        String unitId = activity.getResources().getString(R.string.targeting_unit_id_gameover);
        // The callback holds the activity until the load ends, and the ad is shown over that same
        // activity, whatever screen is current by then.
        AdLoader.loadInterstitial(activity, unitId, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                ad.show(activity);
            }
        });
    }
}
