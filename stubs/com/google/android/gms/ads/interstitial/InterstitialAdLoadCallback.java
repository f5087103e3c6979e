// Stand-in (stubs/) for the Google Mobile Ads SDK's InterstitialAdLoadCallback: the outcome of
// InterstitialAd.load, which the app overrides; each does nothing by itself.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
