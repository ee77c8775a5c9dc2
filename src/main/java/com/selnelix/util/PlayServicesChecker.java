/*
 * Queries Google Play Services through GoogleApiAvailability. Its methods cover plain status
 * checks, reading the installed version code, and a check that shows Google's own resolution
 * dialog when the user can fix the problem. All methods are static and keep no state.
 */
package com.selnelix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

/**
 * Helper methods that check whether Google Play Services is available.
 */
public class PlayServicesChecker {

    public static boolean isAvailable(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isUpdateRequired(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    /**
     * Returns -1 when the com.google.android.gms package is not installed; otherwise returns its
     * versionCode.
     */
    public static int getVersionCode(final Context context) {
        int version = -1;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e("GooglePlayServices not installed");
        }

        return version;
    }

    public static boolean checkAndShowError(final Context context) {
        int resultCode;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        resultCode = googleAPI.isGooglePlayServicesAvailable(context);
        // Returns false for every non-success result, whether or not a dialog was shown. A dialog
        // needs both a user-resolvable code and an Activity context.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(resultCode)) {
                if (context instanceof Activity) {
                    // Request code 0 is passed for the dialog's resolution.
                    Dialog errorDialog = googleAPI.getErrorDialog((Activity) context, resultCode, 0);
                    errorDialog.show();
                } else {
                    Timber.e("Can't show dialog with current context");
                }
            } else {
                Timber.i("This device is not supported.");
            }
            return false;
        } else {
            return true;
        }
    }
}
