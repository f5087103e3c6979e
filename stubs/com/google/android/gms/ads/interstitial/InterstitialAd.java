// Stand-in (stubs/) for the Google Mobile Ads SDK's InterstitialAd: no ad service here. An ad
// loads blank, with no network, and showing it reports it shown, then dismissed, so the app's
// own callbacks run as they would after a real ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_AD_REUSED = 1;

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    /**
     * Reports on the main looper, after this returns: a blank ad, or a failed load when no ad unit
     * id is given.
     */
    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A load fails here only for a missing id; the SDK's load can also fail for no
                // fill or a network error.
                if (TextUtils.isEmpty(adUnitId)) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_INVALID_REQUEST, "Missing ad unit id"));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Reports shown at once and dismissed on the main looper afterwards. An ad is shown once: a
     * second call reports a failure to show.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_AD_REUSED, "The ad has already been shown"));
            }
            return;
        }
        shown = true;
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        // Dismissal comes when the looper runs this task, not when a user closes the ad as in the
        // SDK.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
