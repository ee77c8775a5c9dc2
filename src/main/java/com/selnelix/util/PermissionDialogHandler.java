/*
 * Shows a permission-related error dialog and turns the button the user presses into an action.
 * The action is one of: reporting resolution to the PermissionCallback given at construction,
 * opening this app's system settings page, dismissing the dialog, or finishing the activity.
 */
package com.selnelix.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.selnelix.error.ErrorAction;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import timber.log.Timber;

public class PermissionDialogHandler {

    private PermissionCallback listener;

    public interface PermissionCallback {
        void onPermissionResolved();
    }

    public PermissionDialogHandler(final PermissionCallback listener) {
        this.listener = listener;
    }

    public boolean shouldShowRationale(final FragmentActivity activity, final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void showErrorDialog(final FragmentActivity activity, final ErrorModel errorModel) {
        try {
            // A dialog is shown only when none tagged SimpleAlertDialog.TAG is already in the
            // fragment manager, so repeated calls do not stack dialogs.
            if (((SimpleAlertDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag(SimpleAlertDialog.TAG)) == null) {
                SimpleAlertDialog simpleAlertDialog = SimpleAlertDialog.newInstance(DialogHelper
                        .buildAlertModel(activity.getResources(), errorModel, false, ""));
                simpleAlertDialog.setMultiChoiceListener(
                        (dialog, errorAction, url, playerId) ->
                                handleDialogAction(activity, dialog, errorAction, url, playerId));
                simpleAlertDialog.show(activity.getSupportFragmentManager(), SimpleAlertDialog.TAG);
            }
        } catch (IllegalStateException e) {
            // If showing the dialog throws IllegalStateException, the error is logged and no
            // dialog appears.
            Timber.e("IllegalStateException while trying to show alert dialog: " + e.getMessage());
        }
    }

    private void handleDialogAction(final FragmentActivity activity, final DialogInterface dialog,
            final ErrorAction errorAction, final String[] value, final int position) {
        switch (errorAction) {
            // Both acknowledgement actions report to the callback and do nothing else here.
            case ACTION_PERMISSION_FYI_OK:
            case ACTION_PERMISSION_DENIED_OK:
                listener.onPermissionResolved();
                break;
            case ACTION_APP_SETTINGS:
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI scheme with this app's package name points the settings screen
                // at this app's own details page.
                final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                break;
            case ACTION_CANCEL:
                dialog.dismiss();
                break;
            // Any action not listed above finishes the activity.
            default:
                activity.finish();
                break;
        }
    }
}
