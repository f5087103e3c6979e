// Stand-in (stubs/) for the Google Mobile Ads SDK's FullScreenContentCallback: the events of a
// full-screen ad, which the app overrides; each does nothing by itself.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
