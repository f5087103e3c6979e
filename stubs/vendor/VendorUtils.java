// Stand-in (stubs/) for a vendor library: its verification service can't be had here. The
// vendor's id is read from the manifest's application meta-data "vendor_id" (1, the vendor that
// shows no dialog, when unset); nothing can be verified, and the dialog reports failure.
package vendor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import config.DialogConfig;

public final class VendorUtils {
    private static final String META_DATA_VENDOR_ID = "vendor_id";
    private static final int DEFAULT_VENDOR_ID = 1;

    private VendorUtils() {
    }

    public static final class Vendor {
        private final int id;

        Vendor(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static Vendor getVendor(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return new Vendor(info.metaData.getInt(META_DATA_VENDOR_ID, DEFAULT_VENDOR_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; fall through to the default.
        }
        return new Vendor(DEFAULT_VENDOR_ID);
    }

    /** Nothing can be verified against here. */
    public static boolean isVerified(Context context) {
        return false;
    }

    /**
     * Verification can't be reached, so the dialog reports failure on the main looper, after the
     * caller has returned.
     */
    public static void showDialog(Activity activity, boolean firstOption, DialogConfig config,
                                  boolean secondOption, final VendorCallback callback) {
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }
}
