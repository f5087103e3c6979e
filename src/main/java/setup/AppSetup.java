/*
 * Static helper that calls MobileAds.initialize with the application, so the ads SDK starts once
 * for the whole process.
 */
package setup;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * One-time setup run at the end of the application's onCreate: the ads SDK is initialized before
 * the first ad loads.
 */
public final class AppSetup {

    private AppSetup() {
    }

    public static void initialize(Application app) {
        MobileAds.initialize(app);
    }
}
