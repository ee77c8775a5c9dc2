/*
 * Shows a picker dialog described by a JavaScript config map, and hands the JavaScript callback to
 * PickerDialogCallback so the dialog can reply. The request is dropped when there is no current
 * activity or the React context is not resumed, and the callback is then never invoked. Otherwise
 * the dialog is built on the UI thread, unless the activity is finishing by then.
 */
package com.selnelix.react.rnModule;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.dialog.PickerDialogCallback;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNCustomAlert")
public class RNCustomAlertModule extends ReactContextBaseJavaModule {

    public RNCustomAlertModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNCustomAlertModule.class);
    }

    @SuppressWarnings({"unused"}) // used from React
    @ReactMethod
    public synchronized void displayAlert(final ReadableMap alertConfigMap, final Callback callback) {
        // The cast requires the current activity to be a FragmentActivity. Any other type throws
        // ClassCastException.
        final FragmentActivity activity = (FragmentActivity) getCurrentActivity();
        if (activity != null && getReactApplicationContext().getLifecycleState() == LifecycleState.RESUMED) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the activity can start finishing
                    // between posting the Runnable and running it.
                    if (!activity.isFinishing()) {
                        PickerDialogCallback dialogFragment = new PickerDialogCallback(activity, callback);
                        dialogFragment.show(alertConfigMap);
                    }
                }
            });
        }
    }
}
