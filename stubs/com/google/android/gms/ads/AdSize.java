// Stand-in (stubs/) for the Google Mobile Ads SDK's AdSize: no ad service here. The anchored
// adaptive banner's height is worked out from the width it is given, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private static final int MIN_HEIGHT_DP = 50;
    private static final int MAX_HEIGHT_DP = 90;

    /**
     * Only the height is kept, unlike the SDK's AdSize, which also keeps the width it was given.
     */
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /**
     * A banner as wide as the given width (dp), in the 320 x 50 proportion, 50 to 90 dp high and
     * above 50 dp no higher than 15% of the screen's height in the current orientation. On a
     * screen 600 dp high, 320 gives 50, 480 gives 75 and 1080 gives 90.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.max(MIN_HEIGHT_DP, Math.min(MAX_HEIGHT_DP, screenHeightDp * 15 / 100));
        int height = Math.max(MIN_HEIGHT_DP, Math.min(maxHeight, Math.round(width * 50f / 320f)));
        return new AdSize(height);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
