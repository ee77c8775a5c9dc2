/*
 * Takes playback requests through three levels of DRM readiness: initialised, device activated,
 * and activated with a secure session. Each request needs one of these levels. addRequest ignores
 * reference ids that are already active, serves a request at once if the current state is enough,
 * and otherwise queues it and advances the state machine through handleStateChange. Results come
 * back asynchronously: service binding and secure session status arrive as local broadcasts to the
 * registered receiver, and activation results arrive in onActivationResult. Each result moves the
 * state through setDrmState, which serves the queued requests the new level satisfies and
 * broadcasts the state. Errors drop the state back a level and fail the whole queue, and releasing
 * the last reference shuts everything down.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.base.VGDrmActivationException;
import com.nds.vgdrm.api.base.VGDrmBaseException;
import com.nds.vgdrm.api.base.VGDrmController;
import com.nds.vgdrm.api.base.VGDrmInitializationException;
import com.nds.vgdrm.api.base.VGDrmOnActivationListener;
import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.security.VGDrmSecureSession;
import com.nds.vgdrm.api.security.VGDrmSecureSessionException;
import com.nds.vgdrm.api.security.VGDrmSecureSessionStatus;
import com.sky.playerframework.player.coreplayer.api.drm.ActivationToken;
import com.sky.playerframework.player.coreplayer.api.drm.DrmConfig;
import com.sky.playerframework.player.coreplayer.api.drm.DrmListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmValidator;
import com.sky.playerframework.player.coreplayer.api.drm.SecureSessionConfig;
import com.sky.playerframework.player.coreplayer.drm.impl.DrmRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The validator is handed this object in requestActivationToken, and its answer comes back through
 * setStateListener (a token) or start (no token).
 */
class DrmManager implements ServiceConnection, VGDrmOnActivationListener, DrmListener {

    private static final String TAG = "SPF_DRM";

    /**
     * Action of the broadcasts the receiver listens for; the two categories below decide which
     * handler runs.
     */
    private static final String REGISTEREDNOTIFICATION = "com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION";

    private static final String SERVICEBINDINGCATEGORY = "com.nds.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING";
    private static final String SECURESESSIONSTATUSCATEGORY = "com.nds.vgdrm.security.category.VGDRM_CATEGORY_SECURE_SESSION_STATUS";

    private Context context;
    private VGDrmController controller;
    private VGDrmSecureSession secureSession;
    private BroadcastReceiver receiver;
    private DrmState state;
    private DrmValidator activationInterface;
    /**
     * Requests waiting for a higher state. Each leaves the queue when a dispatch serves it or when
     * an error fails it.
     */
    private List<DrmRequest> pendingRequests;
    /**
     * Reference ids currently in use. addRequest ignores a request whose id is already here, and
     * emptying the set triggers shutdown.
     */
    private Set<String> activeReferences;
    private DrmConfig configProvider;
    /**
     * While null, startSecureSession fails at once with SECURE_SESSION_ERROR.
     */
    private SecureSessionConfig secureSessionConfig = null;
    private Handler handler;
    private static DrmManager instance;
    private boolean serviceBound;
    private boolean receiverRegistered;
    /**
     * retryLimit starts at zero, so a domain mismatch fails at once until setRetryLimit is called
     * or a secure session status is fully handled, which sets the limit to 1.
     */
    private int retryLimit;
    private int retryCount;


    /**
     * setDrmState resets this to NO_ERROR on every real transition, so setErrorState assigns it
     * only after changing the state.
     */
    private ErrorState errorState = ErrorState.NO_ERROR;

    /**
     * Each error is accepted only in the state where its step is in progress, and each one rolls
     * the state back to a fixed lower state.
     */
    public enum ErrorState {
        INITIALIZATION_ERROR,
        ACTIVATION_ERROR,
        TOKEN_ERROR,
        PROXIMITY_ERROR,
        SECURE_SESSION_ERROR,
        NO_ERROR
    }

    enum DrmState {
        INACTIVE,
        INITIALIZING,
        INITIALIZED,
        ACTIVATING,
        ACTIVATED,
        ACTIVATING_SECURE,
        ACTIVATED_SECURE
    }

    /**
     * Keeps the application context rather than the one passed in; that context is used for
     * binding, broadcasts and the session helper.
     */
    DrmManager(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        pendingRequests = new ArrayList<>();
        state = DrmState.INACTIVE;
        activeReferences = new HashSet<>();
        this.handler = handler;
    }

    /**
     * If the device counts as activated, it is deactivated and the state falls to INITIALIZED. In
     * INITIALIZED or ACTIVATING without an activated device, nothing happens. In any other state
     * the call throws.
     */
    synchronized void deactivate() {
        if (isActivated()) {
            DrmState endState = DrmState.INITIALIZED;

            // if for any reason this fails lets just let the state fall through.
            try {
                controller.deactivateDevice();
            } catch (VGDrmBaseException e) {
                Log.e(TAG, "CiscoDrmWrapper : forceDeactivateDevice exception ", e);
                // This one error code from deactivation drops the state all the way to INACTIVE
                // instead of INITIALIZED.
                if (e.getErrorCode() == -32505348) {
                    endState = DrmState.INACTIVE;
                }
            }

            setDrmState(endState, -1, -1);
        } else if (!isInUse()) {
            throw new RuntimeException("DRM must be Initialized before requesting deactivation");
        }
    }

    /**
     * The controller's own answer is consulted too, so an already activated device counts even
     * when the state field is lower.
     */
    private boolean isActivated() {
        return state.equals(DrmState.ACTIVATED) || state.equals(DrmState.ACTIVATING_SECURE)
                || state.equals(DrmState.ACTIVATED_SECURE) || controller.isDeviceActivated();
    }

    private boolean isInUse() {
        return state.equals(DrmState.INITIALIZED) || state.equals(DrmState.ACTIVATING) || isActivated();
    }

    /**
     * Example: a request needing activation arrives while INITIALIZED. Its id is recorded,
     * canProcessRequest fails, and the request is queued. handleStateChange then finds a request
     * needing activation and starts activation.
     */
    public synchronized void addRequest(DrmRequest playerRequest) {
        if (isNotReferenced(playerRequest.getReferenceId())) {
            addReference(playerRequest.getReferenceId());
            if (canProcessRequest(playerRequest)) {
                playerRequest.getCallback().onDrmReady(playerRequest.getContent());
            } else {
                pendingRequests.add(playerRequest);
                // -1 stands for "no status" and passes the status check in handleActivationStatus.
                handleStateChange(-1);
            }
        }

    }

    /**
     * Does nothing when the state is unchanged, so dispatching and broadcasting happen once per
     * transition. Pending requests are served before listeners hear of the new state.
     */
    private void setDrmState(final DrmState newState, int drmStatus, int extendedStatus) {
        if (!newState.equals(state)) {
            Log.d(TAG, "CiscoDrmWrapper : setDRMState : setDRMStateSetting DRM state to " + newState);
            state = newState;
            errorState = ErrorState.NO_ERROR;
            if (DrmState.INITIALIZED.equals(state)) {
                dispatchPendingOnInit();
            } else if (DrmState.ACTIVATED.equals(state)) {
                dispatchPendingOnAvailable();
            } else if (DrmState.ACTIVATED_SECURE.equals(state)) {
                dispatchPendingOnSecureActivated();
            }
            broadcastState(newState, drmStatus, extendedStatus);
        }
    }

    /**
     * sendBroadcastSync runs every matching local receiver on the calling thread before returning,
     * so listeners see each state change in order.
     */
    protected void broadcastState(DrmState newState, int drmStatus, int extendedStatus) {
        Intent intent = new Intent("com.bskyb.nexplayerdrm.drm.action.CISCO_DRM_ACTION_NOTIFICATION");
        intent.addCategory("com.bskyb.nexplayerdrm.drm.category.CISCO_DRM_STATE_CHANGE");
        intent.putExtra("com.bskyb.nexplayerdrm.drm.extra.CISCO_DRM_EXTRA_DRM_STATE", new CiscoDrmState(newState, drmStatus, extendedStatus));
        LocalBroadcastManager localBroadcastManager = getBroadcastManager();

        localBroadcastManager.sendBroadcastSync(intent);
    }

    private LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(context);
    }

    /**
     * Returns false, and changes nothing, when the error does not fit the current state. For
     * example, TOKEN_ERROR arriving while INITIALIZED is only logged.
     */
    private boolean setErrorState(ErrorState newState, int status, int extendedStatus) {
        boolean stateValid = isErrorValid(newState);

        if (stateValid) {
            Log.d(TAG, "setDRMErrorState : Setting DRM state to " + newState);
            // The rollback has to come first because it resets errorState; assigning afterwards
            // keeps the error recorded.
            applyErrorState(newState);
            errorState = newState;
            // Fails and removes every queued request, which may release the last reference and
            // shut down.
            handleError(newState, status, extendedStatus);
        } else {
            Log.d(TAG, "setDRMErrorState valled with error that is invalid for current state, current state = " + getState() + " error state = " + newState);
        }

        return stateValid;
    }

    private boolean isErrorValid(ErrorState error) {
        switch (error) {
            case INITIALIZATION_ERROR:
                return getState() == DrmState.INITIALIZING;
            case ACTIVATION_ERROR:
            case TOKEN_ERROR:
                return getState() == DrmState.ACTIVATING;
            case PROXIMITY_ERROR:
            case SECURE_SESSION_ERROR:
                // Also accepted after ACTIVATED_SECURE, so a later proximity or session failure
                // can drop the state back to ACTIVATED.
                return getState() == DrmState.ACTIVATING_SECURE || getState() == DrmState.ACTIVATED_SECURE;
            default:
                return false;

        }
    }


    private void applyErrorState(ErrorState newState) {

        switch (newState) {
            case INITIALIZATION_ERROR:
                setDrmState(DrmState.INACTIVE, -1, -1);
                break;
            case ACTIVATION_ERROR:
            case TOKEN_ERROR:
                setDrmState(DrmState.INITIALIZED, -1, -1);
                break;
            case PROXIMITY_ERROR:
            case SECURE_SESSION_ERROR:
                setDrmState(DrmState.ACTIVATED, -1, -1);
                break;
        }
    }

    /**
     * Advances at most one step from the current state, based on what the queued requests need. It
     * is called again after each successful transition, so one request can chain from INACTIVE
     * through to ACTIVATED_SECURE. The status is only used by the activation check.
     */
    private void handleStateChange(int status) {
        Log.d(TAG, String.format("DRM Init:%s, state:%s", isDrmUnavailable(), getState()));

        switch (state) {
            case INACTIVE:
                // The receiver is registered before initialising, so the binding broadcast that
                // completes initialisation is caught.
                registerReceiver();
                if (hasPendingRequests()) {
                    initializeDrm();
                }
                break;
            case INITIALIZED:
                if (anyRequestReady()) {
                    handleActivationStatus(status);
                }
                break;
            case ACTIVATED:
                if (anyRequestSecureReady()) {
                    startSecureSession();
                }
                break;
            case INITIALIZING:
                // init already in progress, listeners will be notified
                break;
            case ACTIVATING:
                // activating already in progress, listeners will be notified
                break;
            case ACTIVATING_SECURE:
                break;
            case ACTIVATED_SECURE:
                break;
        }

    }


    /**
     * INITIALIZING is set before binding so that INITIALIZATION_ERROR is accepted. Success arrives
     * later as a binding broadcast, handled by handleBindingIntent and then
     * onInitializationResult.
     */
    private synchronized void initializeDrm() {
        Log.d(TAG, "initializeDrm()");
        setDrmState(DrmState.INITIALIZING, -1, -1);
        configureController();
        try { // register bindings
            serviceBound = controller.bindVGDrmService(context, this);
            if (!serviceBound) {
                setErrorState(ErrorState.INITIALIZATION_ERROR, -1, -1);
            }
        } catch (VGDrmInitializationException e) {
            Log.e(TAG, "DRM initialisation exception: " + e.getMessage());
            setErrorState(ErrorState.INITIALIZATION_ERROR, -1, -1);
        }
    }

    /**
     * Status 0, -1 and one specific success code from initialisation are the accepted values. If
     * the device is already activated, the token step is skipped and handleStateChange may go
     * straight on to a secure session.
     */
    private void handleActivationStatus(int status) {
        if (status != 0 && status != 2114978302 && status != -1) {
            setErrorState(ErrorState.INITIALIZATION_ERROR, status, -1);
        } else {
            if (isDeviceActivated()) {
                setDrmState(DrmState.ACTIVATED, status, -1);
                handleStateChange(status);
            } else {

                // ACTIVATING is set before asking for a token, so the token error below, or later
                // from the validator, is accepted and rolls back to INITIALIZED.
                setDrmState(DrmState.ACTIVATING, -1, -1);
                boolean success = requestActivationToken();
                if (!success) {
                    setTokenError(-100);
                }
            }
        }
    }

    private boolean hasPendingRequests() {
        return pendingRequests.size() > 0;
    }

    /**
     * True as soon as one queued request needs activation, whether or not it also needs a secure
     * session.
     */
    private boolean anyRequestReady() {
        for (DrmRequest playerRequest : pendingRequests) {
            if (playerRequest.getCallback().needsActivation(playerRequest.getContent())) {
                return true;
            }
        }
        return false;
    }

    private boolean isDrmUnavailable() {
        return state.equals(DrmState.INACTIVE) || !errorState.equals(ErrorState.NO_ERROR);
    }

    /**
     * Overridable so that a different controller can be supplied. By default it comes from the
     * library factory.
     */
    protected VGDrmController getDrmController() {
        return VGDrmFactory.getInstance().getVGDrmController();
    }


    void setConfigProvider(DrmConfig configProvider) {
        this.configProvider = configProvider;
    }

    DrmConfig getConfigProvider() {
        return configProvider;
    }

    /**
     * Replaces the controller on every initialisation. A configuration failure is only logged, and
     * binding still goes ahead.
     */
    private void configureController() {
        controller = getDrmController();
        Log.e(TAG, "DRM version = " + controller.getDrmVersion());
        try {
            HashMap<String, String> config = Layout.buildConfiguration(context, configProvider);
            controller.setConfiguration(context, config);
        } catch (Exception e) {
            Log.e(TAG, "Attempted to set config after setup:" + e.getMessage());
        }
    }

    /**
     * Status 0 or the one specific code means success. INITIALIZED first serves requests that need
     * only initialisation, then handleStateChange continues to activation if any queued request
     * needs it.
     */
    private void onInitializationResult(int result) {
        Log.e(TAG, "onInitializationResult: status " + result + ", unique device name:" + getUniqueDeviceId());
        controller.setOnInitializationListener(null);
        Log.d(TAG, "unique device name:" + getUniqueDeviceId());
        Log.e(TAG, "onInitializationResult: " + result);
        if (result == 0 || result == 2114978302) {
            setDrmState(DrmState.INITIALIZED, result, -1);
            handleStateChange(result);
        } else {
            setErrorState(ErrorState.INITIALIZATION_ERROR, result, -1);
            Log.e(TAG, "DRM initialization error: " + result);
        }
    }

    DrmState getState() {
        return state;
    }

    /**
     * Asks a controller fetched fresh from the factory, not the stored field.
     */
    boolean isDeviceActivated() {
        return getDrmController().isDeviceActivated();
    }

    String getUniqueDeviceId() {
        return controller.getUniqueDeviceIdentifier();
    }

    /**
     * Returns false when no validator is set or validate returns false. A true result only means
     * the request was made, because the answer comes back later.
     */
    private boolean requestActivationToken() {

        boolean requestMade = false;
        if (activationInterface != null) {
            Log.d(TAG, "requesting activation token.");
            requestMade = activationInterface.validate(this);
            Log.d(TAG, "requestMade = " + requestMade);
        } else {
            Log.d(TAG, "mDrmActivationInterface is null, Can not request activation token.");
        }

        return requestMade;
    }

    /**
     * The order matters here. References are cleared first, the activation listener and secure
     * session are dropped, and INACTIVE is broadcast. The service is then unbound only if binding
     * succeeded, the receiver is removed, and the session helper is cleaned up.
     */
    private void shutdown() {
        Log.e(TAG, "DRM shutdown");
        activeReferences.clear();
        controller.setOnActivationListener(null);
        closeSecureSession();
        setDrmState(DrmState.INACTIVE, -1, -1);
        if (serviceBound) {
            getDrmController().unbindVGDrmService(context, this);
        }
        serviceBound = false;
        unregisterReceiver();
        createSessionHelper().cleanUp();
    }

    protected DrmSessionHelper createSessionHelper() {
        return new DrmSessionHelper(context);
    }

    /**
     * Starts device activation with the validator's token and registers this object first, so the
     * result reaches onActivationResult. A null token string gives TOKEN_ERROR and an activation
     * exception gives ACTIVATION_ERROR. The token must be a DrmActivationRequest, or the cast
     * throws ClassCastException.
     */
    @Override
    public synchronized void setStateListener(ActivationToken token) {
        Log.e(TAG, "DRM activate with token");
        String userName = token.getUserId();
        String portalToken = token.getToken();
        int priority = ((DrmActivationRequest) token).getPriority();
        controller.setOnActivationListener(this);
        try {
            if (portalToken != null) {
                String deviceName = buildDeviceName(token);
                VGDrmController.VGDrmActivationReason activationReason = VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_NEW_DEVICE;
                VGDrmController.VGDrmActivationType activationType = VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_NORMAL;
                Log.d(TAG, String.format("Calling activate device on VGDrmController, username= %s, deviceName = %s", userName, deviceName));
                controller.activateDevice(priority, userName, portalToken, activationReason, deviceName, activationType);
            } else {
                setErrorState(ErrorState.TOKEN_ERROR, -1, -1);
            }
        } catch (VGDrmActivationException e) {
            setErrorState(ErrorState.ACTIVATION_ERROR, -1, -1);
            Log.e(TAG, "DRM Activation exception: " + e.getMessage());
        }
    }

    /**
     * Called when no token could be obtained. It reports TOKEN_ERROR with status -101, which is
     * accepted only while ACTIVATING.
     */
    @Override
    public synchronized void start() {
        Log.d(TAG, "handleDrmTokenNotFound(): ");
        setTokenError(-101);
    }

    private void setTokenError(int error) {
        setErrorState(ErrorState.TOKEN_ERROR, error, -1);

    }

    /**
     * Status 0 or the one specific code counts as success. ACTIVATED serves requests that need
     * activation without a secure session, then handleStateChange may open a secure session for
     * the rest. Any other status rolls back to INITIALIZED and fails the queue.
     */
    @Override
    public synchronized void onActivationResult(int result, int extendedStatus) {
        Log.d(TAG, "onActivationResult: " + result + ", extended status: " + extendedStatus);
        controller.setOnActivationListener(null);
        if (result == 0 || result == -34668532) {
            setDrmState(DrmState.ACTIVATED, result, extendedStatus);
            handleStateChange(result);
            Log.d(TAG, "DRM activated");
        } else {
            setErrorState(ErrorState.ACTIVATION_ERROR, result, extendedStatus);
            Log.e(TAG, "DRM activation error: " + result + ", ext. status: " + extendedStatus);
        }
    }

    void setActivationInterface(DrmValidator activationInterface) {
        this.activationInterface = activationInterface;
    }

    protected VGDrmSecureSession createSecureSession() {
        return VGDrmFactory.getInstance().createVGDrmSecureSession();
    }

    /**
     * Example: prefix "tv-" and unique id "X1" give "tv-X1"; a null prefix gives just "X1".
     */
    private String buildDeviceName(ActivationToken token) {
        String buildDeviceName = token.getDeviceNamePrefix();
        String uniqueDeviceName = getUniqueDeviceId();
        if (buildDeviceName != null) {
            return buildDeviceName + uniqueDeviceName;
        }
        return uniqueDeviceName;
    }

    /**
     * ACTIVATING_SECURE is set first, so a failure here is accepted and rolls back to ACTIVATED.
     * Any previous session is closed before the new one opens, and its status later arrives as a
     * broadcast that handleSecureSessionIntent matches against the stored session.
     */
    private void startSecureSession() {
        setDrmState(DrmState.ACTIVATING_SECURE, -1, -1);
        if (hasPeerConfig()) {
            Log.d(TAG, "startSecureSession(): boxIP: " + secureSessionConfig.getPeerIp() + " port: " + secureSessionConfig.getPeerPort());
            closeSecureSession();
            secureSession = createSecureSession();
            try {
                secureSession.setPeerIP(secureSessionConfig.getPeerIp());
                secureSession.setPeerPort(secureSessionConfig.getPeerPort());
                secureSession.openAsync();
            } catch (IllegalStateException | VGDrmSecureSessionException e) {
                setErrorState(ErrorState.SECURE_SESSION_ERROR, -1, -1);
            }
        } else {
            setErrorState(ErrorState.SECURE_SESSION_ERROR, -1, -1);
        }
    }

    VGDrmSecureSession getSecureSession() {
        return secureSession;
    }

    private boolean anyRequestSecureReady() {
        for (DrmRequest playerRequest : pendingRequests) {
            if (playerRequest.getCallback().needsSecureSession(playerRequest.getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards so that removing by index does not skip the next element. It serves only
     * requests needing neither activation nor a secure session.
     */
    private void dispatchPendingOnInit() {
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            DrmRequest request = pendingRequests.get(i);
            if (!request.getCallback().needsActivation(request.getContent()) && !request.getCallback().needsSecureSession(request.getContent())) {
                request.getCallback().onDrmReady(request.getContent());
                pendingRequests.remove(i);
            }
        }
    }

    /**
     * Serves requests that need activation but no secure session; secure requests stay queued for
     * ACTIVATED_SECURE.
     */
    private void dispatchPendingOnAvailable() {
        if (pendingRequests.size() > 0) {
            Log.d(TAG, String.format("onDrmAvailable %d drm requests waiting", pendingRequests.size()));
        }

        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            DrmRequest request = pendingRequests.get(i);
            if (request.getCallback().needsActivation(request.getContent()) && !request.getCallback().needsSecureSession(request.getContent())) {
                request.getCallback().onDrmReady(request.getContent());
                pendingRequests.remove(i);
            }
        }
    }

    /**
     * Any request needing a secure session is served here, whatever it reports for activation.
     */
    private void dispatchPendingOnSecureActivated() {
        if (pendingRequests.size() > 0) {
            Log.d(TAG, String.format("onDrmActivatedSecure %d requests waiting", pendingRequests.size()));
        }

        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            DrmRequest request = pendingRequests.get(i);
            if (request.getCallback().needsSecureSession(request.getContent())) {
                Log.d(TAG, "calling onDrmReady for request " + request.getCallback());
                request.getCallback().onDrmReady(request.getContent());
                pendingRequests.remove(i);
            }
        }

    }

    private void addReference(String reference) {
        activeReferences.add(reference);
    }

    private boolean isNotReferenced(String reference) {
        return !activeReferences.contains(reference);
    }

    /**
     * Compares the level the request needs with the current state. Example: a request needing
     * activation but no secure session passes in ACTIVATED, ACTIVATING_SECURE or ACTIVATED_SECURE,
     * but not in ACTIVATING.
     */
    private boolean canProcessRequest(DrmRequest playerRequest) {
        if (playerRequest.getCallback().needsSecureSession(playerRequest.getContent())) {
            return DrmState.ACTIVATED_SECURE.equals(getState());
        } else if (playerRequest.getCallback().needsActivation(playerRequest.getContent())) {
            return DrmState.ACTIVATED.equals(getState()) || DrmState.ACTIVATING_SECURE.equals(getState()) || DrmState.ACTIVATED_SECURE.equals(getState());
        } else {
            return DrmState.INITIALIZED.equals(getState()) || DrmState.ACTIVATING.equals(getState()) || DrmState.ACTIVATED.equals(getState()) || DrmState.ACTIVATING_SECURE.equals(getState()) || DrmState.ACTIVATED_SECURE.equals(getState());
        }
    }

    private void handleError(ErrorState error, int status, int extendedStatus) {
        Log.d(TAG, String.format("handleInitialisationError state: %s, errorStatus: %d, extendedErrorStatus: %d", error, status, extendedStatus));
        failPendingRequests(error, status, extendedStatus);
    }

    /**
     * Each reference is released before its callback, so the same id can be requested again. If
     * that empties the reference set, shutdown runs in the middle of the loop and the remaining
     * requests still get their errors.
     */
    private void failPendingRequests(ErrorState error, int status, int extendedStatus) {
        if (pendingRequests.size() > 0) {
            Log.d(TAG, String.format("handleInitialisationErrorForPendingRequests %d requests waiting", pendingRequests.size()));
        }

        while (pendingRequests.size() > 0) {
            DrmRequest request = pendingRequests.get(0);
            releaseReference(request.getReferenceId());
            request.getCallback().onDrmError(request.getContent(), error, status, extendedStatus);
            pendingRequests.remove(0);
        }
    }

    /**
     * Shuts down only when the id was actually present and the set is now empty; an unknown id
     * does nothing.
     */
    private void releaseReference(String reference) {
        boolean listRemove = activeReferences.remove(reference);

        if (listRemove) {
            Log.d(TAG, "shutdownDrmIfNecessary(): reference count:" + activeReferences.size());

            if (activeReferences.isEmpty()) {
                shutdown();
            }
        }
    }

    private boolean hasPeerConfig() {
        return secureSessionConfig != null;
    }

    /**
     * Close errors are only logged, and the field is cleared either way, so the next session
     * starts from null.
     */
    private void closeSecureSession() {
        Log.d(TAG, "closeSecureSession(): ");

        if (secureSession != null) {
            try {
                secureSession.close();
            } catch (VGDrmSecureSessionException ex) {
                Log.e(TAG, "secure session close problem:", ex);
            }
            secureSession = null;
        }
    }

    /**
     * Called by a request's owner when it is done. Releasing the last reference shuts down DRM.
     */
    public synchronized void release(String reference) {
        releaseReference(reference);
    }

    /**
     * Only logs; initialisation completes through the binding broadcast, not this callback.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected() called with: name = [" + name + "], service = [" + service + "]");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected() called with: name = [" + name + "]");

    }

    /**
     * Registers only while INACTIVE and not yet registered, so repeated handleStateChange calls in
     * INACTIVE do not register twice.
     */
    protected void registerReceiver() {
        if (DrmState.INACTIVE.equals(getState()) && !receiverRegistered) {
            IntentFilter filter = createIntentFilter();
            getBroadcastManager().registerReceiver(getReceiver(), filter);
            receiverRegistered = true;
        }
    }

    protected void unregisterReceiver() {
        getBroadcastManager().unregisterReceiver(getReceiver());
        receiverRegistered = false;
    }

    private IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter(REGISTEREDNOTIFICATION);
        filter.addCategory(SECURESESSIONSTATUSCATEGORY);
        filter.addCategory(SERVICEBINDINGCATEGORY);
        return filter;
    }

    /**
     * Created once and reused, so unregisterReceiver removes the same instance that was
     * registered.
     */
    protected BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "HomeNetworkBroadcastReceiver got message intent : " + intent);

                    if (intent.getAction().equals(REGISTEREDNOTIFICATION)) {

                        final Set<String> categories = intent.getCategories();

                        // The secure session category is checked first, so a broadcast carrying
                        // both categories is treated as secure session status.
                        if (intent.hasCategory(SECURESESSIONSTATUSCATEGORY)) {
                            handleSecureSessionIntent(intent);
                        } else if (intent.hasCategory(SERVICEBINDINGCATEGORY)) {
                            handleBindingIntent(intent);
                        } else {
                            Log.d(TAG, "HomeNetworkBroadcastReceiver ignoring message");
                        }

                    } else {
                        Log.d(TAG, "HomeNetworkBroadcastReceiver ignoring message");
                    }
                }
            };
        }

        return receiver;
    }

    /**
     * Ignored unless INITIALIZING. A non-zero init status is replaced by the extended status.
     * Example: status 3 with extended -7 gives onInitializationResult(-7), an initialisation
     * error. Status 0 gives 0, which is success.
     */
    private synchronized void handleBindingIntent(Intent intent) {
        if (state == DrmState.INITIALIZING) {
            int serviceInitStatus = intent.getIntExtra("serviceInitStatus", 1);
            int serviceInitExtendedStatus = intent.getIntExtra("serviceInitExtendedStatus", 0);

            int status = 0;

            if (serviceInitStatus != 0) {
                status = serviceInitExtendedStatus;
            }

            onInitializationResult(status);
        }
    }

    /**
     * Acts only on the session currently held, compared by equals; stale or unknown sessions are
     * logged and dropped. A session failure is checked before proximity, and only when both are 0
     * does the state reach ACTIVATED_SECURE, which serves the secure requests.
     */
    private synchronized void handleSecureSessionIntent(Intent intent) {
        final VGDrmSecureSession session = (VGDrmSecureSession) intent.getSerializableExtra("vgdrmSecureSessionObj");

        if (session == null || secureSession == null || !session.equals(secureSession)) {
            Log.d(TAG, "unKnown secure session or null : session : " + session);
        } else {
            Log.d(TAG, "Secure session is the one we're expecting");
            final VGDrmSecureSessionStatus vgDrmSecureSessionStatus = (VGDrmSecureSessionStatus) intent.getSerializableExtra("vgdrmSecureSessionStatus");
            Log.e(TAG, "Proximity status: " + vgDrmSecureSessionStatus.getProximityStatus() + " Proximity payload: " + vgDrmSecureSessionStatus.getProximityPayload());
            Log.e(TAG, "Session status: " + vgDrmSecureSessionStatus.getSecureSessionStatus() + " Session payload: " + vgDrmSecureSessionStatus.getSecureSessionPayload() + " : toString = " + session.toString());
            // set whenever the session attempt ended without a retry
            boolean handled = false;

            if (vgDrmSecureSessionStatus.getSecureSessionStatus() != 0) {
                Log.d(TAG, "SECURE SESSION STATUS FAILURE : " + vgDrmSecureSessionStatus.getSecureSessionStatus() + " ," + vgDrmSecureSessionStatus.getSecureSessionPayload());
                // On the status logged as a domain mismatch, while retries remain, the device is
                // deactivated. handleStateChange then runs activation again, which leads on to a
                // new secure session.
                if (vgDrmSecureSessionStatus.getSecureSessionStatus() == -35651529) {
                    Log.d(TAG, "VGDRM_SECURE_SESSION_DOMAIN_MISMATCH]");
                    if (retryCount < retryLimit) {
                        Log.d(TAG, "Retrying deactivate and reactivate cycle");
                        deactivate();
                        handleStateChange(-1);
                        retryCount++;
                    } else {
                        Log.d(TAG, "Reached Retry limit");
                        // The count is reset once the limit is hit, so the next mismatch series
                        // starts again from zero.
                        retryCount = 0;
                        setErrorState(ErrorState.SECURE_SESSION_ERROR, vgDrmSecureSessionStatus.getSecureSessionStatus(), vgDrmSecureSessionStatus.getSecureSessionPayload());
                        handled = true;
                    }
                } else {
                    setErrorState(ErrorState.SECURE_SESSION_ERROR, vgDrmSecureSessionStatus.getSecureSessionStatus(), vgDrmSecureSessionStatus.getSecureSessionPayload());
                    handled = true;
                }
            } else if (vgDrmSecureSessionStatus.getProximityStatus() != 0) {
                Log.d(TAG, "PROXIMITY STATUS FAILURE : " + vgDrmSecureSessionStatus.getProximityStatus() + " ," + vgDrmSecureSessionStatus.getProximityPayload());
                handled = true;
                setErrorState(ErrorState.PROXIMITY_ERROR, vgDrmSecureSessionStatus.getProximityStatus(), vgDrmSecureSessionStatus.getProximityPayload());
            } else {
                setDrmState(DrmState.ACTIVATED_SECURE, vgDrmSecureSessionStatus.getSecureSessionStatus(), vgDrmSecureSessionStatus.getProximityStatus());
                handled = true;
            }

            // Every final outcome sets the limit to 1, allowing one retry on later mismatches.
            if (handled) {
                setRetryLimit(1);
            }
        }
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }


    /**
     * Lazily creates one shared instance; the context from the first call is kept and later ones
     * are ignored. new Handler() binds to the calling thread's Looper.
     */
    public static DrmManager getInstance(Context context) {

        if (instance == null) {
            instance = new DrmManager(context, new Handler());
        }
        return instance;
    }
}
