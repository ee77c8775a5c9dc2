/*
 * Connects native parental-control checks to the JavaScript PIN logic and receives the PIN
 * screen's results. A native caller starts a query with isLocked, isWatershed or
 * pinMatchesCachedPin, which stores the callback and calls the JS side. JS answers through the
 * matching receive method, which posts the answer to callBackHandler and hands it to the stored
 * callback. Each kind of query holds one callback, so a new query replaces the previous one and a
 * later answer goes to the latest caller. The other methods finish the PIN screen with a result,
 * show the lock-out dialog, or answer rating and picture-in-picture queries through promises.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.common.PlaybackBroadcasts;
import com.selnelix.player.PlayerActivity;
import com.selnelix.player.PlayerListener;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.BuildChecks;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.ParentalControl;

@ReactModule(name = "RNParentalPin")
public class RNParentalPinModule extends RNReactContextBaseJavaModule<RNParentalPinModule.JSParentalPinModule> {

    /**
     * Extra keys written to the result intent in enteredParentalPin.
     */
    public static final String IS_VALID_PIN = "IS_VALID_PIN";
    public static final String IS_LOCKED = "IS_LOCKED";
    public static final String RESULT_KEY = "RESULT_PIN_KEY";

    /**
     * Source of the account rating that asset ratings are compared against.
     */
    private final AccountInfo accountManager;
    /**
     * Handler on which the stored callbacks are invoked; answers from JS are posted here instead
     * of running on the bridge thread.
     */
    private Handler callBackHandler;
    private ParentalPinCallback parentalPinCallback;
    private WatershedCallback watershedCallback;
    private PinValidationCallback pinValidationCallback;
    /**
     * Version check used by isPiPMode; it can be replaced through the package-private constructor.
     */
    private BuildChecks osHelper;

    public RNParentalPinModule(final AccountInfo accountInfo, ReactApplicationContext reactContext, Handler callBackHandler) {
        this(accountInfo, reactContext, callBackHandler, BuildChecks.INSTANCE);
    }

    /**
     * Package-private so that a different BuildChecks can be supplied than the shared instance the
     * public constructor uses.
     */
    RNParentalPinModule(AccountInfo accountManager, ReactApplicationContext reactContext, Handler callBackHandler, BuildChecks osHelper) {
        super(reactContext);
        this.callBackHandler = callBackHandler;
        this.accountManager = accountManager;
        this.osHelper = osHelper;
    }

    @Override
    JSParentalPinModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSParentalPinModule.class);
    }

    @ReactMethod
    public synchronized void receivePinLocked(boolean pinIsLocked) {
        // The callback field is read when the posted runnable runs, not when the answer arrives. A
        // query started in between therefore receives this answer.
        callBackHandler.post(() -> {
            ParentalPinCallback callback = this.parentalPinCallback;
            if (callback != null) {
                callback.receivedIsLocked(pinIsLocked);
            }
        });
    }

    @ReactMethod
    public void receiveIsWatershed(boolean watershedAtFullRating) {
        callBackHandler.post(() -> {
            WatershedCallback callback = this.watershedCallback;
            if (callback != null) {
                callback.receiveIsWatershed(watershedAtFullRating);
            }
        });
    }

    @ReactMethod
    public void receivePinMatchesCachedPin(boolean validPin) {
        callBackHandler.post(() -> {
            PinValidationCallback callback = this.pinValidationCallback;
            if (callback != null) {
                callback.onPinValidated(validPin);
            }
        });
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNParentalPinModule.class);
    }

    /**
     * Stores the callback before calling JS, so the answer posted through receivePinLocked finds
     * it.
     */
    public synchronized void isLocked(final ParentalPinCallback callback) {
        this.parentalPinCallback = callback;
        Assertions.assertNotNull(getJSModule()).isPinLocked();
    }

    public synchronized void isWatershed(final WatershedCallback callback, final String channel, final boolean pinIsLocked) {
        this.watershedCallback = callback;
        Assertions.assertNotNull(getJSModule()).isWatershed(channel, pinIsLocked);
    }

    public synchronized void pinMatchesCachedPin(final PinValidationCallback callback, final String pin) {
        this.pinValidationCallback = callback;
        Assertions.assertNotNull(getJSModule()).pinMatchesCachedPin(pin);
    }

    /**
     * Writes the result extras into the current activity's own launch intent. A PlayerListener
     * activity hands the result to ParentalControl and stays open. Any other activity first
     * broadcasts the pin for the next queued asset, then returns the intent as RESULT_OK and
     * finishes. Nothing happens when there is no current activity.
     */
    @ReactMethod
    public void enteredParentalPin(boolean isValidPin, String pin, boolean isPinLocked) {
        if (getReactApplicationContext().hasCurrentActivity()) {
            final Intent data = getCurrentActivity().getIntent();
            data.putExtra(IS_VALID_PIN, isValidPin);
            data.putExtra(IS_LOCKED, isPinLocked);
            data.putExtra(RESULT_KEY, pin);
            if (getCurrentActivity() instanceof PlayerListener) {
                ParentalControl.handlePinResult(isPinLocked, isValidPin, (PlayerListener) getCurrentActivity(), pin);
            } else {
                playNextVideoMetaDataAssetInCue(pin);
                getCurrentActivity().setResult(Activity.RESULT_OK, data);
                getCurrentActivity().finish();
            }
        }
    }

    @ReactMethod
    public void onParentalPinTimeout() {
        if (getReactApplicationContext().hasCurrentActivity()) {
            getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public void shouldShowParentalPin(String assetRating, Promise promise) {
        // A null rating resolves false without reading the account rating.
        boolean showParentalPin = false;
        if (assetRating != null) {
            showParentalPin = ParentalControl.isContentRestricted(accountManager.getRating(), assetRating);
        }
        promise.resolve(showParentalPin);
    }

    @ReactMethod
    public void isPiPMode(Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        // Resolves false below Oreo or when there is no activity; the short-circuit keeps
        // isInPictureInPictureMode from being called in those cases.
        promise.resolve(osHelper.isAtLeastOreo() && currentActivity != null && currentActivity.isInPictureInPictureMode());
    }

    /**
     * Needs an AppCompatActivity to reach its fragment manager. Every dialog action, including
     * ACTION_FINISH_OK, takes the same branch, which closes the activity only when it is a
     * PlayerActivity.
     */
    @ReactMethod
    public void showPinLockAlert() {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof AppCompatActivity) {
            final FragmentManager fragmentManager = ((AppCompatActivity) getCurrentActivity()).getSupportFragmentManager();
            if (fragmentManager != null) {
                DialogHelper.showErrorDialogDefault(fragmentManager, getReactApplicationContext().getResources(), ParentalControl.lockedOutError(),
                        (dialog, errorAction) -> {
                            switch (errorAction) {
                                case ACTION_FINISH_OK:
                                default:
                                    if (currentActivity instanceof PlayerActivity) {
                                        currentActivity.finish();
                                    }
                                    break;
                            }
                        });
            }
        }
    }

    /**
     * Sends a local broadcast carrying the play-next action and the pin under the entered-pin key.
     * Skipped when the pin or the activity is null.
     */
    private void playNextVideoMetaDataAssetInCue(String parentalPin) {
        final Activity currentActivity = getCurrentActivity();
        if ((currentActivity != null) && (null != parentalPin)) {
            final String action = PlaybackBroadcasts.Companion.getPlayNextAction();
            final String pinValueKey = PlaybackBroadcasts.Companion.getEnteredPinKey();

            final Intent intent = new Intent(action);
            intent.putExtra(pinValueKey, parentalPin);
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getCurrentActivity());
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * JS-side functions that start each query; their answers come back through the receive
     * methods.
     */
    public interface JSParentalPinModule extends JavaScriptModule {
        void pinMatchesCachedPin(String pin);

        void isPinLocked();

        void isWatershed(String channel, boolean watershedAtFullRating);
    }

    /**
     * Each callback interface receives one boolean answer on the callBackHandler thread.
     */
    public interface ParentalPinCallback {
        void receivedIsLocked(boolean isLocked);
    }

    public interface WatershedCallback {
        void receiveIsWatershed(boolean watershedAtFullRating);
    }

    public interface PinValidationCallback {
        void onPinValidated(boolean validPin);
    }
}
