/*
 * Base ReactActivity that installs CustomReactActivityDelegate, keeps phones in sensor portrait,
 * and shows download error dialogs for DownloadContract. Subclasses supply preloaded React screens
 * through getPreloadedViews, and the delegate searches them when loading an app. The default empty
 * list makes the delegate create a new root view every time. A dialog click reaches the caller's
 * listener only when one was given.
 */
package com.selnelix.react;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactActivity;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.callbacks.DownloadContract;
import com.selnelix.error.ErrorAction;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

import java.util.Collections;
import java.util.List;

public class CustomReactAppCompatActivity extends ReactActivity implements DownloadContract.DownloadListener {

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Returning the custom delegate makes root-view reuse and multi-view unmounting apply to
        // this activity.
        return createReactDelegate();
    }

    protected List<ParentalPinReactScreen> getPreloadedViews() {
        return Collections.emptyList();
    }

    protected CustomReactActivityDelegate createReactDelegate() {
        return new CustomReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested right after the base onCreate, on every creation including
        // recreation.
        applyOrientation();
    }

    protected void applyOrientation() {
        // The is_phone resource decides the orientation: true gives sensor portrait, false leaves
        // it unspecified.
        if (isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReactActivity hands the result to its React delegate only: the fragment that asked for it gets it here
        getActivityResultRegistry().dispatchResult(requestCode, resultCode, data);
    }

    /**
     * The empty body means new intents are not passed to the base ReactActivity.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    protected final boolean isPhone() {
        return getResources().getBoolean(R.bool.is_phone);
    }

    @Override
    public void onError(ErrorModel errorModel, final DownloadActions.DownloadErrorDialogListener listener) {
        if (getFragmentManager() != null) {
            // The dialog goes to the support fragment manager. A null listener turns button clicks
            // into no-ops.
            DialogHelper.showErrorDialogDefault(getSupportFragmentManager(), getResources(), errorModel,
                    (dialog, action) -> invokeDialogClick2(listener, dialog, action));
        }
    }

    private static void invokeDialogClick2(final DownloadActions.DownloadErrorDialogListener listener, final DialogInterface dialog, final ErrorAction action) {
        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }

    @Override
    public void onRetry(final ErrorModel errorAction, final DownloadActions.DownloadErrorDialogListener listener) {
        // Shows the same default error dialog as onError, using the retry error model.
        if (getFragmentManager() != null) {
            DialogHelper.showErrorDialogDefault(getSupportFragmentManager(), getResources(), errorAction,
                    (dialog, action) -> invokeDialogClick(listener, dialog, action));
        }
    }

    /**
     * Uses the same null check as invokeDialogClick2, so a retry without a listener ignores
     * clicks.
     */
    private static void invokeDialogClick(final DownloadActions.DownloadErrorDialogListener listener, final DialogInterface dialog, final ErrorAction action) {
        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }
}
