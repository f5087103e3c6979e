// Stand-in (stubs/) for the Google Mobile Ads SDK's entry point: no ad service here, so there is
// nothing to connect to and initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
