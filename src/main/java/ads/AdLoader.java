/*
 * Thin wrapper over InterstitialAd.load: every load is sent with a fresh default AdRequest, and
 * its result reaches the caller only through the callback passed in.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads interstitials through the ads SDK with a plain request.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /**
     * Returns at once; the SDK reports the loaded ad or the failure later, on the callback.
     */
    public static void loadInterstitial(Context context, String unitId, InterstitialAdLoadCallback callback) {
        InterstitialAd.load(context, unitId, new AdRequest.Builder().build(), callback);
    }
}
