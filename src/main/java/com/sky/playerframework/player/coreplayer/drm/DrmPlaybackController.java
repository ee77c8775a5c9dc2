/*
 * Drives one DRM-protected playback at a time. A start call queues a DrmRequest with the shared
 * DrmManager, and its callbacks on this object either report DRM errors or open a viewing session
 * that matches the item type. Once a session is open, a local broadcast receiver turns that
 * session's status and app-info notifications into listener calls such as onPlayUrl, onError and
 * onRatingChange. A PlaybackState field, shared by the public calls, the DRM callbacks and the
 * receiver, decides which events are acted on. A listener must be set before startDrmPlayback, and
 * stopDrmPlayback tears down the session, the receiver and the request, in that order.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmAppInfo;
import com.nds.vgdrm.api.generic.VGDrmAsset;
import com.nds.vgdrm.api.generic.VGDrmCatalogException;
import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmIllegalStateException;
import com.nds.vgdrm.api.generic.VGDrmLocalCatalog;
import com.nds.vgdrm.api.generic.VGDrmProtectionType;
import com.nds.vgdrm.api.generic.VGDrmStatus;
import com.nds.vgdrm.api.generic.VGDrmURLType;
import com.nds.vgdrm.api.media.VGDrmFileViewingSession;
import com.nds.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.nds.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.nds.vgdrm.api.media.VGDrmStreamViewingSession;
import com.nds.vgdrm.api.media.VGDrmViewingSession;
import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.DrmPlayback;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackListener;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackType;
import com.sky.playerframework.player.coreplayer.drm.impl.DrmRequest;

/**
 * Acts both as the public DrmPlayback entry point and as the DrmCallback that the DrmManager
 * invokes once a queued request is ready or has failed.
 */
class DrmPlaybackController implements DrmPlayback, DrmCallback {

    private static final String TAG = "SPF_DRM";

    /**
     * Application context, kept so that registering and unregistering the receiver always use the
     * same LocalBroadcastManager instance.
     */
    private final Context appContext;
    /**
     * Obtained through the overridable getActivator; when it is null, startDrmPlayback does
     * nothing and releaseRequest is skipped.
     */
    private DrmManager activator;
    /**
     * Stays referenced after stopViewingSession and is only cleared by the next
     * openNetworkSession, so getLastNetworkErrorCode can still read a stopped session's last
     * status.
     */
    private VGDrmViewingSession viewingSession;
    /**
     * Saved at start so that stopDrmPlayback can release the same request key with the activator.
     */
    private String contentUrl;

    /**
     * Created lazily and reused, so that unregisterReceiver removes the exact object that
     * registerReceiver added.
     */
    private BroadcastReceiver receiver;

    /**
     * May be cleared at any time, which is why every notify helper checks it for null.
     */
    private PlaybackListener listener;

    /**
     * State begins INACTIVE, so the first startDrmPlayback passes the DRM_REQUESTED guard.
     */
    DrmPlaybackController(Context context) {
        this.appContext = context.getApplicationContext();
        this.activator = getActivator(context);
        this.state = PlaybackState.INACTIVE;
    }

    /**
     * Queues a DRM request, and playback continues asynchronously in onDrmReady or onDrmError. A
     * second call while a request is pending is ignored. In PLAYBACK_REQUESTED, however, a new
     * request is queued.
     */
    @Override
    public void startDrmPlayback(PlaybackParams params) {
        Log.d(TAG, "startDrmPlayback() called with: params = [" + params + "]");

        if (state == PlaybackState.DRM_REQUESTED) {
            return;
        }

        Log.d(TAG, "mDrmPlaybackState is not DRM_REQUESTED");
        // Throws IllegalStateException when no listener is set, before any state changes, so the
        // controller stays in its previous state.
        requireListener();

        // The PlaybackParams go into the request as its request data. They come back as the Object
        // argument of onDrmReady, onDrmError and the needs* callbacks, which cast them back.
        if (activator != null) {
            state = PlaybackState.DRM_REQUESTED;
            contentUrl = params.getUrl();
            Log.d(TAG, "startPlayback: requesting activator to performDrmRequest");
            DrmRequest request = new DrmRequest(contentUrl, params, this);
            activator.addRequest(request);
        }
    }

    @Override
    public void stopDrmPlayback() {
        // STOP_REQUESTED makes the receiver ignore any broadcasts that arrive while the teardown
        // runs.
        state = PlaybackState.STOP_REQUESTED;

        Log.d(TAG, "stopDrmPlayback() ");
        // The session is stopped and the receiver unregistered before the request is released, and
        // only then is onStop sent. INACTIVE is set last so that a new start can be accepted.
        stopViewingSession();
        releaseRequest();
        notifyStop();
        state = PlaybackState.INACTIVE;
    }

    /**
     * Returns 0 unless a stream-type session exists and its last network status holds the one
     * status code that carries a sub code in the second array element. File sessions always yield
     * 0.
     */
    @Override
    public int getLastNetworkErrorCode() {
        int subCode = 0;
        if (viewingSession != null) {

            if (viewingSession instanceof VGDrmStreamViewingSession) {
                VGDrmStreamViewingSession streamSession = (VGDrmStreamViewingSession) viewingSession;
                int[] networkStatus = streamSession.getLastNetworkStatus();
                // The sub code is only reported for this network error status
                if (networkStatus[0] == -41942933) {
                    subCode = networkStatus [1];
                }
            }
        }
        return subCode;
    }

    @Override
    public void setDrmPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearDrmPlaybackListener() {
        this.listener = null;
    }

    /**
     * Guards startDrmPlayback so that later status broadcasts have somewhere to go.
     */
    private void requireListener() {
        if (listener == null) {
            throw new IllegalStateException("PlaybackListener should be set for " + DrmPlayback.class + " using setDrmPlaybackListener() method");
        }
    }

    /**
     * The receiver is unregistered on every path, including when stop throws or no session exists,
     * so it cannot outlive the session it listens for.
     */
    private void stopViewingSession() {
        if (viewingSession != null) {
            try {
                Log.d(TAG, "Stopping viewing session");
                viewingSession.stop();
            } catch (VGDrmIllegalStateException e) {
                Log.e(TAG, e.toString());
            } finally {
                unregisterReceiver();
            }

        } else {
            unregisterReceiver();
        }
    }

    /**
     * Called on every stop, even if no request was ever queued, in which case contentUrl may still
     * be null or hold an earlier URL.
     */
    private void releaseRequest() {
        if (activator != null) {
            Log.d(TAG, "Releasing request");
            activator.release(contentUrl);
        }
    }

    /**
     * INACTIVE means idle or failed, DRM_REQUESTED means waiting for the DrmManager, and
     * PLAYBACK_REQUESTED is the only state in which the receiver acts on broadcasts.
     * STOP_REQUESTED covers the span of stopDrmPlayback.
     */
    private enum PlaybackState {
        INACTIVE,
        DRM_REQUESTED,
        PLAYBACK_REQUESTED,
        STOP_REQUESTED
    }
    private PlaybackState state;

    /**
     * Runs from onDrmReady. Stopping the previous session first also unregisters the receiver, so
     * the following registerReceiver never adds it twice.
     */
    private void openNetworkSession(PlaybackParams params) {
        Log.d(TAG, "openNetworkPlayingSession(), DRM=ACTIVE");
        Log.d(TAG, String.format("openNetworkPlayingSession(): requesting playback for:%s", params));

        // The receiver is registered before any session calls startAsync, so early status
        // notifications are not missed. If the playback type is null, the receiver is still
        // registered but no session is opened. Any previous session is stopped first.
        stopViewingSession();
        viewingSession = null;
        registerReceiver();

        // LOCAL_* types open a file session, LINEAR_OTT and LINEAR_RESTART_OTT a live OTT session,
        // and VOD_OTT a VOD OTT session. Every other type, LINEAR included, goes to
        // openHomeSession.
        if (params.getItemType() != null) {
            switch (params.getItemType()) {
                case LOCAL_SIDELOAD_FILE:
                case LOCAL_OTT_DOWNLOAD_FILE:
                    openFileSession(params);
                    break;
                case LINEAR_OTT:
                case LINEAR_RESTART_OTT:
                    openOttLiveSession(params);
                    break;
                case VOD_OTT:
                    openOttVodSession(params);
                    break;
                default:
                    openHomeSession(params);
                    break;
            }
        }
    }

    /**
     * Returns null when recordId is null or the catalog lookup throws. Callers treat null as the
     * missing-asset case.
     */
    private VGDrmAsset findAsset(Long recordId) {
        VGDrmAsset asset = null;
        if (recordId != null) {
            VGDrmLocalCatalog catalog = getLocalCatalog();
            try {
                asset = catalog.getAssetByRecordId(recordId);
            } catch (VGDrmCatalogException e) {
                Log.e(TAG, "Asset not found: " + e.toString());
            }
        }
        return asset;
    }

    /**
     * Overridable factory hooks, from here down to getLocalCatalog, so that tests or subclasses
     * can supply the activator, the sessions and the catalog without the DRM library's factory.
     */
    protected DrmManager getActivator(Context context) {
        return DrmManager.getInstance(context);
    }

    protected VGDrmFileViewingSession createFileSession() {
        return VGDrmFactory.getInstance().createVGDrmFileViewingSession();
    }

    protected VGDrmHomeNetworkStreamViewingSession createLiveHomeSession() {
        return VGDrmFactory.getInstance().createVGDrmHomeNetworkViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_LIVE_STREAM);
    }

    protected VGDrmHomeNetworkStreamViewingSession createVodHomeSession() {
        return VGDrmFactory.getInstance().createVGDrmHomeNetworkViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_VOD);
    }

    protected VGDrmOTTStreamViewingSession createLiveOttSession() {
        return VGDrmFactory.getInstance().createVGDrmOTTStreamViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_LIVE_STREAM);
    }

    protected VGDrmOTTStreamViewingSession createVodOttSession() {
        return VGDrmFactory.getInstance().createVGDrmOTTStreamViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_VOD);
    }

    protected VGDrmLocalCatalog getLocalCatalog() {
        return VGDrmFactory.getInstance().getVGDrmLocalCatalog();
    }

    /**
     * Unlike the other open methods, this one can fail synchronously. On a missing asset it
     * reports an error but leaves the state at PLAYBACK_REQUESTED and sets no session.
     */
    private void openFileSession(PlaybackParams params) {
        Log.d(TAG, "openFileViewingSession: " + params);
        VGDrmAsset asset = findAsset(params.getRecordId());
        if (asset != null) {
            VGDrmFileViewingSession viewingSession = createFileSession();
            viewingSession.setAsset(asset);
            viewingSession.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_VGDRM_DRM);
            viewingSession.startAsync();

            setViewingSession(viewingSession);
        } else {
            // Status code reported when the asset is missing from the local catalog
            notifyError(-41942825);
        }

    }

    /**
     * LINEAR gets a live home session and every other type reaching this method a VOD one. The
     * start position is applied only to VOD and narrowed from long to int.
     */
    private void openHomeSession(PlaybackParams params) {

        Log.d(TAG, "openHomeViewingSession: " + params);

        VGDrmHomeNetworkStreamViewingSession homeSession;

        if (params.getItemType() == PlaybackType.LINEAR) {
            homeSession = createLiveHomeSession();
        } else {
            homeSession = createVodHomeSession();
        }
        // The secure session held by the DrmManager is attached only when one exists. Whether one
        // was needed was decided earlier through needsSecureSession.
        if(activator.getSecureSession() != null){
            homeSession.setSecureSession(activator.getSecureSession());
        }

        homeSession.setURLType(VGDrmURLType.VGDRM_URL_TYPE_FULL);
        homeSession.setURL(params.getUrl());
        homeSession.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_VGDRM_DRM);
        if (params.getItemType() != PlaybackType.LINEAR) {
            homeSession.setStartPos((int) params.getPosition());

        }
        homeSession.startAsync();

        setViewingSession(homeSession);
    }

    /**
     * With a playable source the session is DRM-protected and carries the token and offer packet.
     * Without one it is opened with no protection.
     */
    private void openOttLiveSession(PlaybackParams params) {
        Log.d(TAG, "openOttLiveViewingSession: " + params);

        VGDrmOTTStreamViewingSession ottLiveSession = createLiveOttSession();

        ottLiveSession.setURLType(VGDrmURLType.VGDRM_URL_TYPE_FULL);
        ottLiveSession.setURL(params.getUrl());

        ottLiveSession.setContentId(params.getContentId());

        if (params.hasPlayableSource()) {
            ottLiveSession.setDrmToken(params.getDrmToken());
            ottLiveSession.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_VGDRM_DRM);
            ottLiveSession.setDrmOfferPacket("00");
        } else {
            ottLiveSession.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE);
        }

        ottLiveSession.startAsync();

        setViewingSession(ottLiveSession);
    }

    /**
     * Same setup as openOttLiveSession but with a VOD session type. The two differ only in the
     * factory call.
     */
    private void openOttVodSession(PlaybackParams params) {
        Log.d(TAG, "openOttVodViewingSession: " + params);

        VGDrmOTTStreamViewingSession ottVodSession = createVodOttSession();

        ottVodSession.setURLType(VGDrmURLType.VGDRM_URL_TYPE_FULL);
        ottVodSession.setURL(params.getUrl());

        ottVodSession.setContentId(params.getContentId());

        if (params.hasPlayableSource()) {
            ottVodSession.setDrmToken(params.getDrmToken());
            ottVodSession.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_VGDRM_DRM);
            ottVodSession.setDrmOfferPacket("00");
        } else {
            ottVodSession.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE);
        }

        ottVodSession.startAsync();

        setViewingSession(ottVodSession);
    }

    /**
     * Assigned after startAsync. Because the receiver reads the local URL from the session object
     * inside the broadcast, not from this field, that order does not delay playback.
     */
    void setViewingSession(VGDrmViewingSession viewingSession) {
        this.viewingSession = viewingSession;
    }

    /**
     * From here on the receiver will act on session broadcasts. The state changes before the
     * session opens so that an early status notification is not dropped.
     */
    @Override
    public void onDrmReady(Object requestData) {

        Log.d(TAG, "onDrmReady() called with: requestData = [" + requestData + "]");

        state = PlaybackState.PLAYBACK_REQUESTED;
        openNetworkSession((PlaybackParams) requestData);
    }

    /**
     * Resets to INACTIVE, then reports through one of three listener paths chosen by
     * DrmErrorMapper. If none of the three checks match, the listener hears nothing.
     */
    @Override
    public void onDrmError(Object requestData, DrmManager.ErrorState errorState, int errorCode, int extendedErrorStatus) {
        Log.d(TAG, "onDrmInitializeError() called with: requestData = [" + requestData + "], errorState = [" + errorState + "]," +
                                                                                          " errorStatus = [" + errorCode + "],extendedErrorStatus = [" + extendedErrorStatus + "]");

        state = PlaybackState.INACTIVE;
        if (DrmErrorMapper.isInitializationError(errorState, errorCode)) {
            notifyInitializationError(errorCode);
        } else if (DrmErrorMapper.isActivationError(errorState)) {
            notifyActivationError(errorCode);
        } else if (DrmErrorMapper.isSecureSessionError(errorState)) {
            notifySecureSessionError(errorCode);
        }

    }

    /**
     * Decided solely by the item type's isStandard flag.
     */
    @Override
    public boolean needsSecureSession(Object requestData) {
        return ((PlaybackParams) requestData).getItemType().isStandard();
    }

    /**
     * Every request asks the DrmManager for activation.
     */
    @Override
    public boolean needsActivation(Object requestData) {
        return true;
    }

    /**
     * The filter's action and categories match the checks done in onReceive.
     */
    protected void registerReceiver() {
        IntentFilter intentFilter = buildIntentFilter();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(getReceiver(), intentFilter);
    }

    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(getReceiver());
    }

    private IntentFilter buildIntentFilter() {
        IntentFilter intentFilter = new IntentFilter("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intentFilter.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
        intentFilter.addCategory("com.nds.vgdrm.media.category.VGDRM_CATEGORY_APP_INFO_AVAILABLE");
        return intentFilter;
    }

    /**
     * Status broadcasts are acted on only in PLAYBACK_REQUESTED. The success status yields a play
     * URL, one other listed status is skipped, and any other code sets INACTIVE and is reported
     * through onError. App-info broadcasts become rating changes.
     */
    BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "Viewing Session BroadcastReceiver got message " + intent.getAction());
                    if (state != PlaybackState.PLAYBACK_REQUESTED) {
                        Log.d(TAG, "Viewing Session BroadcastReceiver ignoring message as playback not requested");
                    } else if (isDrmNotification(intent)) {
                        if (hasViewingSessionCategory(intent)) {
                            int statusCode = getStatusCode(intent);
                            Log.d(TAG, "Got Viewing Session: status:" + statusCode);
                            switch (statusCode) {
                                // Viewing session started successfully
                                case 1032585360:
                                    Log.d(TAG, "Playback is ready! Woop!");
                                    playLocalUrl(intent);
                                    break;
                                // Status that is neither success nor an error; ignored
                                case 2141192193:
                                    break;
                                default:
                                    state = PlaybackState.INACTIVE;
                                    notifyError(statusCode);
                            }
                        } else if (hasAppInfo(intent)) {
                            String appData = getAppData(intent);
                            Log.d(TAG, "Got Rating Change: " + appData);
                            notifyRatingChange(appData);
                        }
                    }
                }
            };
        }
        return receiver;
    }

    private boolean isDrmNotification(Intent intent) {
        return intent.getAction().equals("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
    }

    private boolean hasAppInfo(Intent intent) {
        return intent.hasCategory("com.nds.vgdrm.media.category.VGDRM_CATEGORY_APP_INFO_AVAILABLE");
    }

    private boolean hasViewingSessionCategory(Intent intent) {
        return intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
    }

    /**
     * Assumes the extra holds a status object. The cast and the getStatusCode call both depend on
     * it being present.
     */
    private int getStatusCode(Intent intent) {
        VGDrmStatus status = (VGDrmStatus) intent.getSerializableExtra("vgdrmStatusObj");
        return status.getStatusCode();
    }

    private String getAppData(Intent intent) {
        VGDrmAppInfo appInfo = (VGDrmAppInfo) intent.getSerializableExtra("vgdrmExtraAppInformation");
        return appInfo.getAppData();
    }

    private String getLocalUrl(Intent intent) {
        VGDrmViewingSession vgDrmViewingSession = (VGDrmViewingSession) intent.getSerializableExtra("viewingSessionObject");
        return vgDrmViewingSession.getLocalURL();
    }

    /**
     * If reading the local URL throws, the state is reset and a general DRM error with code -1 is
     * reported instead of onPlayUrl.
     */
    private void playLocalUrl(Intent intent) {
        try {
            String localUrl = getLocalUrl(intent);
            Log.d(TAG, "Trying to play: " + localUrl);
            notifyPlayUrl(localUrl);
        } catch (VGDrmIllegalStateException e) {
            Log.e(TAG, "Failed to get local url: " + e.toString());
            state = PlaybackState.INACTIVE;

            if (listener != null) {
                listener.onError(PlaybackErrorType.PLAYBACK_DRM_GENERAL_ERROR,
                                 -1);
            }
        }
    }

    private void notifyRatingChange(String data) {
        if (listener != null) {
            listener.onRatingChange(data);
        }
    }

    /**
     * Errors found while playing are mapped by status code and delivered through onError, whereas
     * DRM setup failures below go through onFailure or onSecureSessionError.
     */
    private void notifyError(int statusCode) {
        if (listener != null) {
            PlaybackErrorType errorType = DrmErrorMapper.mapPlaybackError(statusCode);
            listener.onError(errorType, statusCode);
        }
    }

    /**
     * Initialization failures reported by onDrmError, mapped from their own error code table.
     */
    private void notifyInitializationError(int statusCode) {
        if (listener != null) {
            PlaybackErrorType errorType = DrmErrorMapper.mapInitializationError(statusCode);
            listener.onFailure(errorType, statusCode);
        }
    }

    /**
     * Activation errors are delivered through onFailure, not onError.
     */
    private void notifyActivationError(int statusCode) {
        if (listener != null) {
            PlaybackErrorType errorType = DrmErrorMapper.mapActivationError(statusCode);
            listener.onFailure(errorType, statusCode);
        }
    }

    /**
     * Secure session failures map to a DrmErrorCategory rather than a PlaybackErrorType and use
     * their own listener method.
     */
    private void notifySecureSessionError(int statusCode) {
        if (listener != null) {
            DrmErrorCategory drmErrorCategory = DrmErrorMapper.mapSecureSessionError(statusCode);
            listener.onSecureSessionError(drmErrorCategory, statusCode);
        }
    }

    private void notifyPlayUrl(String url) {
        if (listener != null) {
            listener.onPlayUrl(url);
        }
    }

    /**
     * Sent on every stopDrmPlayback, whether or not a session or request existed.
     */
    private void notifyStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

}
