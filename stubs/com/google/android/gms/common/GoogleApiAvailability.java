// Stand-in (stubs/) for Google Play services' GoogleApiAvailability: the services are a system
// app of the device, which no machine here has. Availability is read from the package manager,
// and the error dialog is a plain dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailability {
    private static final String SERVICES_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** SUCCESS when the Play services package is installed, else SERVICE_MISSING. */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // Only whether the package is installed is checked; the real class also checks its
            // version and enabled state and can answer with other codes.
            context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * A dialog that tells of the error. Cancelling it calls cancelListener; its button opens the
     * store's page of Play services for the result, under requestCode, and cancels the dialog when
     * nothing can open that page.
     */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        // A dialog is made for every code, SUCCESS included; the real class returns null for
        // SUCCESS.
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which is not available on this device"
                        + " (error " + errorCode + ").")
                .setCancelable(true)
                .setOnCancelListener(cancelListener)
                .setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + SERVICES_PACKAGE)), requestCode);
                        } catch (ActivityNotFoundException e) {
                            dialog.cancel();
                        }
                    }
                })
                .create();
    }
}
