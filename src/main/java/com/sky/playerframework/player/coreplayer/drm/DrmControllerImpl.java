/*
 * Bridges client DRM requests to a shared DrmManager and turns its state-change broadcasts into
 * callbacks. Each public request stores the caller's callback, registers one local broadcast
 * receiver, and queues a DrmRequest whose DrmCallback records readiness or maps errors; if the
 * manager is already in the needed state, the callback fires at once. Each incoming broadcast
 * carries a new DrmState, which setDrmState compares with the cached drmState. A rise fires the
 * success handler for the target state; a fall walks down through every state being left and fires
 * each lost or released handler. Requests are keyed in the manager by their callback's toString(),
 * and that same key releases them.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sky.playerframework.player.coreplayer.api.drm.DrmActivationCallback;
import com.sky.playerframework.player.coreplayer.api.drm.DrmConfig;
import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.DrmInitialisationListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmResultListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmSecureSessionCallback;
import com.sky.playerframework.player.coreplayer.api.drm.DrmSession;
import com.sky.playerframework.player.coreplayer.api.drm.DrmValidator;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.common.exceptions.DrmException;
import com.sky.playerframework.player.coreplayer.drm.impl.DrmRequest;

/**
 * One shared instance per process. Each callback field holds only the latest caller for its
 * request type, so a new request of the same type replaces the previous listener.
 */
class DrmControllerImpl implements DrmSession {
    private static DrmControllerImpl instance;

    /**
     * Lazily builds the single instance from the first context passed in; later calls return that
     * instance and ignore their context argument.
     */
    public static DrmControllerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new DrmControllerImpl(context);
        }

        return instance;
    }

    /**
     * Null when getDrmManager returned null. Every public method then does nothing, returns false,
     * returns null or returns an empty string.
     */
    private DrmManager drmManager;
    /**
     * Last device id read while DRM was active, kept so it can still be returned after DRM leaves
     * the active states.
     */
    private String drmId;
    private Context appContext;
    /**
     * Cached last-known manager state that setDrmState compares against. It is refreshed from the
     * manager on construction, on initialization requests, on receiver registration and on
     * release.
     */
    private DrmManager.DrmState drmState;
    /**
     * Keeps registerReceiver to a single registration across repeated requests; unregisterReceiver
     * clears it.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver receiver;

    /**
     * The three request callbacks are built once and reused, so their toString() keys stay the
     * same for addRequest and release across repeated requests.
     */
    private DrmCallback initializeRequest;
    private DrmCallback activateRequest;
    private DrmCallback secureSessionRequest;
    private DrmInitialisationListener initializationCallback;
    private DrmActivationCallback activationCallback;
    private DrmSecureSessionCallback secureSessionCallback;
    private DrmResultListener deactivationCallback;
    /**
     * Set by setDrmActivationDataProvider and handed to the manager on each activation request;
     * only one may be held at a time.
     */
    private DrmValidator activationDataProvider;

    DrmControllerImpl(Context context){
        // The application context is stored because the singleton keeps this reference for the
        // life of the process.
        appContext = context.getApplicationContext();
        // With a null manager the request objects are never built. The request methods check them
        // and throw DrmException if a factory returned null.
        drmManager = getDrmManager(context);
        if (drmManager != null) {
            drmState = drmManager.getState();
            initializeRequest = createInitializeRequest();
            activateRequest = createActivateRequest();
            secureSessionRequest = createSecureSessionRequest();
        }
    }

    /**
     * Overridable factory. The return type keeps the object an InitializeRequest, which
     * onInitialized and releaseInitialization cast to.
     */
    protected InitializeRequest createInitializeRequest() {
        return new InitializeRequest();
    }

    protected ActivateRequest createActivateRequest() {
        return new ActivateRequest();
    }

    protected SecureSessionRequest createSecureSessionRequest() {
        return new SecureSessionRequest();
    }

    /**
     * Overridable source of the manager; returning null disables the controller as described for
     * drmManager.
     */
    protected DrmManager getDrmManager(Context context) {
        return DrmManager.getInstance(context);
    }

    @Override
    public void setConfig(DrmConfig provider) {
        // Without a manager the provider is dropped silently, and getConfig then returns null.
        if(drmManager != null) {
            drmManager.setConfigProvider(provider);
        }
    }

    @Override
    public DrmConfig getConfig() {
        return drmManager != null ? drmManager.getConfigProvider() : null;
    }

    @Override
    public void requestSecureSession(DrmSecureSessionCallback callback) {
        // The queued request reports needsActivation and needsSecureSession as true. Success
        // arrives either immediately below or later through onSecureSessionActive, when a
        // broadcast reports ACTIVATED_SECURE.
        if(drmManager != null) {
            if (secureSessionRequest == null) {
                throw new DrmException("DrmInterface.requestSecureSession secure session client not created.");
            }

            // Captured before submitting, for the same reason as wasActive in requestDrmInitialization.
            boolean wasSecure = drmManager.getState() == DrmManager.DrmState.ACTIVATED_SECURE;

            // Stored before the receiver is registered and the request queued, because
            // onSecureSessionActive ignores broadcasts while this is null.
            this.secureSessionCallback = callback;
            registerReceiver();

            Log.d("SPF_DRM", "requesting secure session");
            // Queued with no request data under the request's toString() key, which releaseClients
            // and releaseSecureSession later pass to release.
            drmManager.addRequest(new DrmRequest(secureSessionRequest.toString(), null, secureSessionRequest));

            // In case state hasn't changed notify observers manually
            if (wasSecure) {
                secureSessionCallback.onSuccess();
            }
        }
    }

    @Override
    public void requestDrmInitialization(DrmInitialisationListener callback) {
        if(drmManager != null) {
            if (initializeRequest == null) {
                throw new DrmException("DrmInterface.requestDrmInitialization initialization client not created.");
            }
            // Refreshes the cache, so the next broadcast is compared with the manager's current
            // state rather than an older one that could make a repeat look like a change.
            drmState = drmManager.getState();

            initializationCallback = callback;
            registerReceiver();

            // Read before addRequest, so the decision rests on the state the request started from.
            // INITIALIZED, ACTIVATING or any ready state counts, so a caller who asks after DRM is
            // already up gets onInitialisationSuccess straight away.
            boolean wasActive = isActive();

            Log.d("SPF_DRM", "requesting initialization");
            drmManager.addRequest(new DrmRequest(initializeRequest.toString(), null, initializeRequest));

            // In case state hasn't changed notify observers manually
            if (wasActive) {
                initializationCallback.onInitialisationSuccess();
            }
        }
    }

    @Override
    public void requestDrmActivation(DrmActivationCallback callback) {
        if(drmManager != null) {
            // A provider has to be set through setDrmActivationDataProvider before this call, or it throws.
            if (activationDataProvider == null) {
                throw new DrmException("DrmInterface.requestDrmActivation provider must be set before requesting activation");
            }
            if (activateRequest == null) {
                throw new DrmException("DrmInterface.requestDrmActivation activation client not created.");
            }

            // This is captured before the request is submitted, for the same reason as wasActive
            // in requestDrmInitialization.
            boolean wasReady = isReady();

            this.activationCallback = callback;
            registerReceiver();
            // The provider is handed to the manager on every activation request;
            // clearDrmActivationDataProvider sets the manager's copy back to null.
            drmManager.setActivationInterface(activationDataProvider);

            Log.d("SPF_DRM", "requesting activation");
            drmManager.addRequest(new DrmRequest(activateRequest.toString(), null, activateRequest));

            // In case state hasn't changed notify observers manually
            if (wasReady) {
                activationCallback.onActivationSuccess();
            }
        }
    }

    @Override
    public void requestDrmDeactivation(final DrmResultListener callback) {
        if(drmManager != null) {
            this.deactivationCallback = callback;

            // If DRM is already up, it is deactivated synchronously and the listener is told of
            // success before this method returns. Otherwise a one-off request first brings the
            // manager to a ready state that needs neither activation nor a secure session, and
            // then deactivates.
            if (isActive()) {
                Log.d("SPF_DRM", "Forcing DRM to deactivate");
                drmManager.deactivate();
                this.deactivationCallback.onSuccess();
            } else {
                Log.d("SPF_DRM", "Initializing DRM for deactivation");
                // Anonymous one-shot callback. Its default toString() is both its queue key and
                // the key under which it releases itself once done.
                DrmCallback deactivateRequest = new DrmCallback() {
                    @Override
                    public void onDrmReady(Object requestData) {
                        Log.d("SPF_DRM", "Forcing DRM to deactivate");
                        drmManager.deactivate();
                        // Removes this one-off request from the manager after deactivation, since
                        // nothing else holds its key.
                        drmManager.release(this.toString());
                        deactivationCallback.onSuccess();
                    }


                    @Override
                    public void onDrmError(Object requestData, DrmManager.ErrorState errorState, int errorStatus, int extendedErrorStatus) {
                        // Errors are mapped with the initialization mapper because this request
                        // only needed initialization.
                        PlaybackErrorType errorType = DrmErrorMapper.mapInitializationError(errorStatus);
                        deactivationCallback.onError(errorType, errorStatus);
                    }

                    @Override
                    public boolean needsActivation(Object requestData) {
                        return false;
                    }

                    @Override
                    public boolean needsSecureSession(Object requestData) {
                        return false;
                    }
                };
                drmManager.addRequest(new DrmRequest(deactivateRequest.toString(), null, deactivateRequest));
            }
        }
    }

    @Override
    public void release() {
        Log.d("SPF_DRM", "close() called with: ");
        // Drops only the clients this controller has requested and stops listening for broadcasts;
        // the activation data provider and the singleton itself are kept.
        releaseClients();
    }

    private void releaseClients() {
        if(drmManager != null) {
            unregisterReceiver();

            // A client is released only if its callback is set, that is, only if it was requested
            // and not already released. Clearing the callback also makes the state handlers skip
            // it.
            if (initializationCallback != null && initializeRequest != null) {
                Log.d("SPF_DRM", "releasing initialization client");
                drmManager.release(initializeRequest.toString());
                initializationCallback = null;
            }
            if (activationCallback != null && activateRequest != null) {
                Log.d("SPF_DRM", "releasing activation client");
                drmManager.release(activateRequest.toString());
                activationCallback = null;
            }
            if (secureSessionCallback != null && secureSessionRequest != null) {
                Log.d("SPF_DRM", "releasing secure session client");
                drmManager.release(secureSessionRequest.toString());
                secureSessionCallback = null;
            }
            // Re-reads the state after the releases, so the cache matches the manager before any
            // later registration.
            drmState = drmManager.getState();
        }
    }

    @Override
    public void setDrmActivationDataProvider(DrmValidator provider) {
        Log.d("SPF_DRM", "setDrmActivationDataProvider() called with: activationDataProvider = [" + provider + "]");
        if(drmManager != null) {
            // A second provider is rejected until clearDrmActivationDataProvider clears the first.
            if (activationDataProvider != null) {
                throw new DrmException("DrmInterface.setDrmActivationDataProvider provider already set ");
            }
            // With a null manager the provider is ignored, and requestDrmActivation is a no-op as
            // well.
            activationDataProvider = provider;
        }
    }

    @Override
    public void clearDrmActivationDataProvider(DrmValidator provider) {
        Log.d("SPF_DRM", "clearDrmActivationDataProvider() called with: activationDataProvider = [" + provider + "]");
        if(drmManager != null) {
            // The argument is only logged. Whatever provider is held is cleared, the manager's
            // copy first.
            drmManager.setActivationInterface(null);
            activationDataProvider = null;
            // A pending activation client is released along with its provider, so no activation
            // callback fires after this; initialization and secure session clients are left in
            // place.
            if (activationCallback != null && activateRequest != null) {
                Log.d("SPF_DRM", "releasing activation client");
                drmManager.release(activateRequest.toString());
                activationCallback = null;
            }
        }
    }

    @Override
    public String getUniqueDeviceIdentifier() {
        // Returns an empty string with no manager. Otherwise it refreshes drmId only while active
        // and falls back to the cached value, which stays null until DRM has been active at least
        // once.
        String deviceId = "";
        if(drmManager != null) {
            if (isActive()) {
                drmId = drmManager.getUniqueDeviceId();
            }
            deviceId = drmId;
        }
        return deviceId;
    }

    @Override
    public boolean isActive() {
        // Active is a superset of ready: INITIALIZED and ACTIVATING plus the three ready states.
        // Every comparison re-reads the manager, so the result follows the live state, not the
        // cached drmState.
        return drmManager != null && (drmManager.getState() == DrmManager.DrmState.INITIALIZED || drmManager.getState() == DrmManager.DrmState.ACTIVATING || isReady());
    }

    @Override
    public boolean isReady() {
        return drmManager != null && (drmManager.getState() == DrmManager.DrmState.ACTIVATED
                || drmManager.getState() == DrmManager.DrmState.ACTIVATING_SECURE
                || drmManager.getState() == DrmManager.DrmState.ACTIVATED_SECURE);
    }

    protected void registerReceiver() {
        // The flag stops a second registration when requestDrmInitialization is called more than once.
        if (!receiverRegistered) {
            Log.d("SPF_DRM", "registering broadcast receiver");
            // Synced just before listening, so setDrmState compares the first broadcast with the
            // state at registration time.
            drmState = drmManager.getState();
            IntentFilter intentFilter = createIntentFilter();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
            localBroadcastManager.registerReceiver(getReceiver(), intentFilter);
            receiverRegistered = true;
        }
    }

    protected void unregisterReceiver() {
        Log.d("SPF_DRM", "unregistering broadcast receiver");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        // getReceiver returns the one cached receiver, so the object removed here is the same one
        // that registerReceiver added.
        localBroadcastManager.unregisterReceiver(getReceiver());
        receiverRegistered = false;
    }

    private IntentFilter createIntentFilter() {
        // Used with LocalBroadcastManager, so only broadcasts sent through it inside this process
        // arrive. The filter requires both this action and this category.
        final IntentFilter intentFilter = new IntentFilter("com.bskyb.nexplayerdrm.drm.action.CISCO_DRM_ACTION_NOTIFICATION");
        intentFilter.addCategory("com.bskyb.nexplayerdrm.drm.category.CISCO_DRM_STATE_CHANGE");
        return intentFilter;
    }

    BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("SPF_DRM", "onReceive");
                    // The action and category are checked again here, so only DRM state-change
                    // notifications reach handleStateChange.
                    if (intent.getAction().equals("com.bskyb.nexplayerdrm.drm.action.CISCO_DRM_ACTION_NOTIFICATION")
                            && intent.hasCategory("com.bskyb.nexplayerdrm.drm.category.CISCO_DRM_STATE_CHANGE")) {
                        handleStateChange(intent);
                    }
                }
            };
        }
        return receiver;
    }

    private void handleStateChange(Intent intent) {
        Log.d("SPF_DRM", "DRM state change");
        // The extra is a Parcelable CiscoDrmState whose getState() gives the new DrmState.
        CiscoDrmState ciscoDrmState = intent.getParcelableExtra("com.bskyb.nexplayerdrm.drm.extra.CISCO_DRM_EXTRA_DRM_STATE");
        setDrmState(ciscoDrmState.getState());
    }

    private void setDrmState(DrmManager.DrmState ciscoDrmState) {
        Log.d("SPF_DRM", "setDrmState() called with: ciscoDrmState = [" + ciscoDrmState + "]");
        // Equal states are ignored, so repeated broadcasts of the same state fire nothing.
        // drmState must be updated before exitStatesAbove runs, because its loop stops at
        // this.drmState's ordinal.
        DrmManager.DrmState oldState = drmState;
        DrmManager.DrmState newState = ciscoDrmState;
        if (newState != oldState) {
            drmState = newState;
            // Direction is decided by enum ordinal. A rise enters only the target state, so a jump
            // that skips INITIALIZED on the way to ACTIVATED runs onActivated only. A fall exits
            // every state passed through.
            if (newState.compareTo(oldState) < 0) {
                exitStatesAbove(oldState);
            } else {
                enterState(newState);
            }
        }
    }

    private void enterState(DrmManager.DrmState newState) {
        // Any other state, such as ACTIVATING, fires nothing when entered.
        if (newState == DrmManager.DrmState.INITIALIZED) {
            onInitialized();
        } else if (newState == DrmManager.DrmState.ACTIVATED) {
            onActivated();
        } else if (newState == DrmManager.DrmState.ACTIVATED_SECURE) {
            onSecureSessionActive();
        }
    }

    private void exitStatesAbove(DrmManager.DrmState oldState) {
        DrmManager.DrmState[] allStates = DrmManager.DrmState.values();

        // Walks down from the old ordinal to just above the new one. For example, an old ordinal
        // of 5 and a new ordinal of 2 call exitState for 5, 4 and 3, so higher clients are
        // released before lower ones.
        for (int state = oldState.ordinal(); state > this.drmState.ordinal(); state--) {
            exitState(allStates[state]);
        }
    }

    private void exitState(DrmManager.DrmState oldState) {
        if (oldState == DrmManager.DrmState.INITIALIZED) {
            releaseInitialization();
        } else if (oldState == DrmManager.DrmState.ACTIVATED) {
            releaseActivation();
        } else if (oldState == DrmManager.DrmState.ACTIVATED_SECURE) {
            releaseSecureSession();
        }
    }

    // DRM has been initialized
    private void onInitialized() {
        // Success is reported on every entry to INITIALIZED. The request is queued again while its
        // ready flag is false, for example after releaseInitialization has reset it.
        if (initializationCallback != null) {
            initializationCallback.onInitialisationSuccess();

            // Resubmit the request if it is not ready
            if (!((InitializeRequest) initializeRequest).isReady()) {
                drmManager.addRequest(new DrmRequest(initializeRequest.toString(), null, initializeRequest));
            }
        }
    }

    // Handle an initialization error
    private void notifyInitializationError(PlaybackErrorType errorType, int errorCode) {
        // Called only from InitializeRequest.onDrmError; it is skipped when no caller is
        // registered.
        if (initializationCallback != null) {
            Log.d("SPF_DRM", "Notify callback with initialization error: '" + errorType + "'");
            initializationCallback.onInitialisationError(errorType, errorCode);
        }
    }

    // DRM is no longer initialized
    private void releaseInitialization() {
        // Acts only while a caller is registered. Resetting ready first means the next
        // onInitialized resubmits the request.
        if (initializationCallback != null) {
            // Reset the request state
            ((InitializeRequest) initializeRequest).reset();

            // Inform the client that initialization has been released
            initializationCallback.onInitialisationLost();
            // The client is released after the caller is told, so onInitialisationLost runs while
            // the request is still queued.
            drmManager.release(initializeRequest.toString());
        }
    }

    // DRM has been activated
    private void onActivated() {
        // Same pattern as onInitialized for the activation client; it is reached only when a
        // broadcast rises to ACTIVATED.
        if (activationCallback != null) {
            activationCallback.onActivationSuccess();

            // Resubmit the request if it is not ready
            if (!((ActivateRequest) activateRequest).isReady()) {
                drmManager.addRequest(new DrmRequest(activateRequest.toString(), null, activateRequest));
            }
        }
    }

    // Handle an activation error
    private void notifyActivationError(PlaybackErrorType errorType, int errorCode) {
        // Called only from ActivateRequest.onDrmError, after the error has been classed as an
        // activation error.
        if (activationCallback != null) {
            Log.d("SPF_DRM", "Notify callback with activation error: '" + errorType + "'");
            activationCallback.onActivationError(errorType, errorCode);
        }
    }

    // Release DRM activation.
    private void releaseActivation() {
        // Mirrors releaseInitialization for the activation client; onActivationLost runs before
        // the manager releases it.
        if (activationCallback != null) {
            // Reset the request state
            ((ActivateRequest) activateRequest).reset();

            activationCallback.onActivationLost();
            drmManager.release(activateRequest.toString());
        }
    }

    // Secure session has been activated
    private void onSecureSessionActive() {
        // Same pattern for the secure session client, on entry to ACTIVATED_SECURE;
        // ACTIVATING_SECURE alone fires nothing.
        if (secureSessionCallback != null) {
            secureSessionCallback.onSuccess();

            // Resubmit the request if it is not ready
            if (!((SecureSessionRequest) secureSessionRequest).isReady()) {
                drmManager.addRequest(new DrmRequest(secureSessionRequest.toString(), null, secureSessionRequest));
            }
        }
    }

    // Handle a secure session error
    private void notifySecureSessionError(DrmErrorCategory errorCategory, int errorCode) {
        // Reports a DrmErrorCategory rather than a PlaybackErrorType, unlike the other two error
        // paths.
        if (secureSessionCallback != null) {
            Log.d("SPF_DRM", "Notify callback with secure session error: '" + errorCategory + "'");
            secureSessionCallback.onFailure(errorCategory, errorCode);
        }
    }

    // Release secure session with DRM.
    private void releaseSecureSession() {
        // Runs when the state drops below ACTIVATED_SECURE. The ready flag is reset, the caller
        // gets onReleased, and then the client is released.
        if (secureSessionCallback != null) {
            // Reset the request state
            ((SecureSessionRequest) secureSessionRequest).reset();

            secureSessionCallback.onReleased();
            drmManager.release(secureSessionRequest.toString());
        }
    }

    /**
     * Shared ready flag: set by onDrmReady, cleared by onDrmError and by reset when the matching
     * state is left.
     */
    class BaseRequest {
        boolean ready;

        boolean isReady() {
            return ready;
        }

        void reset() {
            ready = false;
        }
    }

    /**
     * Asks the manager for initialization only; it stays queued under its key until released.
     */
    class InitializeRequest extends BaseRequest implements DrmCallback {
        @Override
        public void onDrmReady(Object requestData) {
            Log.d("SPF_DRM", "InitializeDrmRequest.onDrmReady");
            ready = true;
        }

        @Override
        public void onDrmError(Object requestData,
                            DrmManager.ErrorState errorState,
                            int errorStatus, int extendedErrorStatus) {
            Log.d("SPF_DRM", "InitializeDrmRequest.onDrmInitializeError() called with: " +
                    "requestData = [" + requestData + "], " +
                    "errorState = [" + errorState + "], " +
                    "errorStatus = [" + errorStatus + "], " +
                    "extendedErrorStatus = [" + extendedErrorStatus + "]");
            ready = false;
            // Errors are passed on only while DRM is not active and the mapper classes them as
            // initialization errors. An error after DRM is up just clears ready.
            if (!isActive() && DrmErrorMapper.isInitializationError(errorState, errorStatus)) {
                PlaybackErrorType errorType = DrmErrorMapper.mapInitializationError(errorStatus);
                notifyInitializationError(errorType, errorStatus);
            }
        }

        @Override
        public boolean needsActivation(Object requestData) {
            return false;
        }

        @Override
        public boolean needsSecureSession(Object requestData) {
            return false;
        }
    }

    class ActivateRequest extends BaseRequest implements DrmCallback {
        @Override
        public void onDrmReady(Object requestData) {
            Log.d("SPF_DRM", "ActivateDrmRequest.onDrmReady");
            ready = true;
        }

        @Override
        public void onDrmError(Object requestData,
                            DrmManager.ErrorState errorState,
                            int errorStatus, int extendedErrorStatus) {
            Log.d("SPF_DRM", "onDrmInitializeError() called with: " +
                    "requestData = [" + requestData + "], " +
                    "errorState = [" + errorState + "], " +
                    "errorStatus = [" + errorStatus + "], " +
                    "extendedErrorStatus = [" + extendedErrorStatus + "]");
            ready = false;
            // Only errors the mapper classes as activation errors reach the caller; any other
            // error only clears ready.
            if (DrmErrorMapper.isActivationError(errorState)) {
                PlaybackErrorType errorType = DrmErrorMapper.mapActivationError(errorStatus);
                notifyActivationError(errorType, errorStatus);
            }
        }

        /**
         * Reports that activation is needed, unlike InitializeRequest and the deactivation
         * request.
         */
        @Override
        public boolean needsActivation(Object requestData) {
            return true;
        }

        @Override
        public boolean needsSecureSession(Object requestData) {
            return false;
        }
    }

    class SecureSessionRequest extends BaseRequest implements DrmCallback {
        private boolean peerDeviceNotActivated;

        @Override
        public void onDrmReady(Object requestData) {
            Log.d("SPF_DRM", "SecureSessionDrmRequest.onDrmReady");
            ready = true;
        }

        @Override
        public void onDrmError(Object requestData,
                            DrmManager.ErrorState errorState,
                            int errorStatus, int extendedErrorStatus) {
            Log.d("SPF_DRM", "onDrmInitializeError() called with: " +
                    "requestData = [" + requestData + "], " +
                    "errorState = [" + errorState + "], " +
                    "errorStatus = [" + errorStatus + "], " +
                    "extendedErrorStatus = [" + extendedErrorStatus + "]");
            ready = false;
            // Secure-session errors are mapped to a DrmErrorCategory for the caller. An
            // activation-class error is reported under the peer-device category with its fixed
            // code only while peerDeviceNotActivated is true.
            if (DrmErrorMapper.isSecureSessionError(errorState)) {
                DrmErrorCategory errorCategory = DrmErrorMapper.mapSecureSessionError(errorStatus);
                notifySecureSessionError(errorCategory, errorStatus);
            } else if (peerDeviceNotActivated && DrmErrorMapper.isActivationError(errorState)) {
                notifySecureSessionError(DrmErrorCategory.SECURE_SESSION_ERROR_PEER_DEVICE_NOT_ACTIVATED, -35651531);
            }
        }

        @Override
        public boolean needsActivation(Object requestData) {
            // Both flags are true here, unlike the other two requests, so this client depends on
            // activation as well as a secure session.
            return true;
        }

        @Override
        public boolean needsSecureSession(Object requestData) {
            return true;
        }
    }
}
