/*
 * Owns the app's single link to the Google Cast framework. It wraps the CastContext and its
 * SessionManager, keeps the receiver's command channel registered for each started session, and
 * mirrors connection state into the CastSessionRepository. Callers get it through getInstance,
 * which may return null, and then use it to load MediaInfo, send text commands and query or
 * control the RemoteMediaClient of the current connected session. When no CastContext could be
 * obtained the session manager stays null, and every session-dependent method becomes a no-op or
 * returns null or false.
 */
package com.selnelix.cast;

import android.content.Context;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.selnelix.ServiceLocator;
import com.selnelix.cast.session.CastSessionListener;
import com.selnelix.data.chromecast.CastMessageDispatcher;
import com.selnelix.data.chromecast.RemoteMediaClientProvider;
import com.selnelix.domain.cast.gateway.CastMessageSender;
import com.selnelix.domain.cast.session.CastSessionRepository;
import com.selnelix.feature.Feature;
import com.selnelix.util.PlayServicesChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class CastManager implements CastMessageChannel,
        RemoteMediaClientProvider,
        CastMessageSender {

    /**
     * Created lazily by getInstance and volatile, so a reference written inside the synchronized
     * factory is visible to threads that read the field directly. It stays null while the feature
     * is off, Play Services are unusable, or construction failed.
     */
    protected static volatile CastManager instance;
    /**
     * The namespace of the command channel between the app and its receiver.
     */
    public static final String COMMAND_NAMESPACE = "urn:x-cast:com.selnelix.chromecast.cmdchannel";
    /**
     * Registered with the session manager in the constructor; setAgeRestriction also hands it the
     * kids-mode setting.
     */
    private CastSessionListener sessionListener;
    /**
     * Null when CastHelper could not provide a context, and every use below checks for that.
     */
    private CastContext castContext;
    /**
     * Taken from castContext and null whenever castContext is. The null checks in the listener,
     * session and media methods depend on this.
     */
    private SessionManager sessionManager;
    /**
     * Shared session state: the session listener writes the connected flag, and runWithTimeout and
     * waitForReady read its cast events.
     */
    private final CastSessionRepository sessionState = ServiceLocator.provideCastSessionRepository();
    /**
     * Holds only the most recent load request, so cancelLoad reaches just that one. An earlier
     * in-flight load is out of reach once a new one starts.
     */
    private PendingResult<RemoteMediaClient.MediaChannelResult> pendingLoad;

    /**
     * Plain flag with no effect inside this class; it is on until setAutoplayEnabled changes it.
     */
    private boolean autoplayEnabled = true;
    /**
     * Every loadMedia call clears it and only markPinVerified sets it, so it always refers to the
     * most recently loaded media.
     */
    private boolean pinVerified;

    /**
     * Collects the runWithTimeout subscriptions. Each one ends on its own after the first event or
     * the five-second timeout.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private CastManager() {
    }

    /**
     * Package-private constructor used by getInstance, which catches and logs any RuntimeException
     * thrown here. The listener is built before registerSessionListener runs, because that method
     * skips registration while the listener is null.
     */
    CastManager(Context context) {
        this.castContext = CastHelper.getCastContext(context);
        if (castContext != null) {
            sessionManager = castContext.getSessionManager();
        }

        // Routes the framework callbacks through the handle and log hooks. This way channel
        // registration and the repository's connected flag are updated alongside the base
        // listener's own work.
        sessionListener = new CastSessionListener(context) {
            @Override
            public void onSessionEnded(Session session, int error) {
                logEnded((CastSession) session, error);
            }

            @Override
            public void onSessionResumed(Session session, boolean wasSuspended) {
                logResumed((CastSession) session, wasSuspended);
            }

            @Override
            public void onSessionStarted(Session session, String sessionId) {
                handleStarted((CastSession) session, sessionId);
            }

            @Override
            public void handleStarted(CastSession session, String sessionId) {
                // The channel is registered before the base handler runs, so the dispatcher is
                // already attached when that handler's work starts.
                registerMessageChannel(session);
                super.handleStarted(session, sessionId);
            }

            @Override
            public void onConnectMessageReceived() {
                super.onConnectMessageReceived();
            }

            @Override
            public void logResumed(CastSession session, boolean wasSuspended) {
                super.logResumed(session, wasSuspended);
                // Of the hooks here, only the resumed path sets connected to true; the ended path
                // sets it back to false.
                sessionState.setConnected(true);
            }

            @Override
            public void logEnded(CastSession session, int error) {
                super.logEnded(session, error);
                // Callbacks are removed first, and only then is the repository told that the
                // session is gone.
                unregisterMessageChannel(session);
                sessionState.setConnected(false);
            }
        };

        registerSessionListener();
    }

    /**
     * Synchronized so that two first callers cannot build two instances. Creation is tried only
     * when the feature is on and Play Services are available or need an update. A failed attempt
     * leaves instance null, so the next call tries again, and a device that needs an update also
     * gets the Play Services error UI.
     */
    public static synchronized CastManager getInstance(Context context) {
        if (instance == null && Feature.FEATURE_CHROMECAST.isEnabled(context)) {
            if (PlayServicesChecker.isAvailable(context) || PlayServicesChecker.isUpdateRequired(context)) {
                try {
                    instance = new CastManager(context);
                } catch (RuntimeException e) {
                    Timber.e(e);
                    if (PlayServicesChecker.isUpdateRequired(context)) {
                        PlayServicesChecker.checkAndShowError(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Attaches the shared CastMessageDispatcher to the command namespace. If this throws an
     * IOException, it is logged and the session gets no command callbacks.
     */
    private void registerMessageChannel(CastSession session) {
        if (session == null) {
            return;
        }
        try {
            session.setMessageReceivedCallbacks("urn:x-cast:com.selnelix.chromecast.cmdchannel", CastMessageDispatcher.getInstance());
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Counterpart of registerMessageChannel, called when a session ends; a null session is
     * ignored.
     */
    private void unregisterMessageChannel(CastSession session) {
        if (session == null) {
            return;
        }
        try {
            session.removeMessageReceivedCallbacks("urn:x-cast:com.selnelix.chromecast.cmdchannel");
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * No-op without a CastContext, so a listener added on such a device never receives cast-state
     * changes.
     */
    protected void addCastStateListener(CastStateListener castStateListener) {
        if (castContext != null) {
            castContext.addCastStateListener(castStateListener);
        }
    }

    protected void removeCastStateListener(CastStateListener castStateListener) {
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
        }
    }

    /**
     * Called once, from the constructor, and needs both the listener and the session manager.
     */
    private void registerSessionListener() {
        if (sessionListener != null && sessionManager != null) {
            sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        }
    }

    /**
     * Lets other components observe CastSession events. A null listener or a missing session
     * manager is ignored silently, here and in removeSessionListener.
     */
    public void addSessionListener(SessionManagerListener<CastSession> listener) {
        if (listener != null && sessionManager != null) {
            sessionManager.addSessionManagerListener(listener, CastSession.class);
        }
    }

    public void removeSessionListener(SessionManagerListener<CastSession> listener) {
        if (listener != null && sessionManager != null) {
            sessionManager.removeSessionManagerListener(listener, CastSession.class);
        }
    }

    @Override
    public RemoteMediaClient getRemoteMediaClient() {
        CastSession session = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
        return session != null && session.isConnected() ? session.getRemoteMediaClient() : null;
    }

    /**
     * Unlike getRemoteMediaClient, this returns the session even when it is not connected.
     */
    public CastSession getCurrentSession() {
        return sessionManager != null ? sessionManager.getCurrentCastSession() : null;
    }

    /**
     * Returns the framework's cast state, or 1 when there is no CastContext.
     */
    int getCastState() {
        int result = 1;
        if (castContext != null) {
            result = castContext.getCastState();
        }
        return result;
    }

    private boolean hasConnectedSession() {
        CastSession session = getCurrentSession();
        return session != null && session.isConnected();
    }

    /**
     * Sends "age-restriction:kids" or "age-restriction:regular" over the command channel, then
     * stores the mode on the session listener.
     */
    public void setAgeRestriction(boolean kidsModeOn) {
        final String command = "age-restriction" + (kidsModeOn
                ? ":kids" : ":regular");
        send(command);

        sessionListener.setKidsMode(kidsModeOn);
    }

    /**
     * Acts only when a media session exists: it pauses, then calls queueNext with no custom data.
     */
    public void pausePlayback() {
        RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient != null && remoteClient.hasMediaSession()) {
            remoteClient.pause();
            remoteClient.queueNext(null);
        }
    }

    /**
     * Sends the bare command, ending in a colon with nothing after it.
     */
    public void cancelPlayRequest() {
        send("cancelPlayRequest:");
    }

    /**
     * Runs the task once on the main thread, either on the first cast event or after five seconds
     * without one. Any other error leaves the task unrun.
     */
    public void runWithTimeout(final Runnable task) {
        Disposable disposable = sessionState.observeCastEvents()
                .take(1L)
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> task.run(), error -> {
                    // A timeout still runs the task, so the caller goes ahead even when the
                    // receiver never reports.
                    if (error instanceof TimeoutException) {
                        task.run();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Emits on the main thread once the receiver has said it is ready (its first cast event), and
     * fails with a TimeoutException when it has not within five seconds.
     */
    public Observable<Object> waitForReady() {
        return sessionState.observeCastEvents()
                .take(1L)
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ends only a connected session. The false argument ends the session without asking the
     * receiver to stop casting.
     */
    public void endSession() {
        if (hasConnectedSession() && sessionManager != null) {
            sessionManager.endCurrentSession(false);
        }
    }

    /**
     * Loads a {@link MediaInfo} to the Google cast receiver application for playback
     *
     * @param mediaInfo    the mediaInfo
     * @param startTime    the start time
     * @param autoplay     true if were chromcast autoplay the media
     * @param customData   custom data property within the media request
     * @param castCallback callback with any state changes;
     */

    public void loadMedia(MediaInfo mediaInfo,
                          int startTime,
                          boolean autoplay,
                          JSONObject customData, ResultCallback<RemoteMediaClient.MediaChannelResult> castCallback) {
        // Without a connected session the method returns quietly, and castCallback is never
        // called.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return;
        }

        // startTime is in seconds and the builder expects milliseconds, so 90 becomes 90000. The
        // multiplication is done in int arithmetic.
        final MediaLoadOptions loadOptions = new MediaLoadOptions.Builder()
                .setAutoplay(autoplay)
                .setPlayPosition(startTime * 1000) //set time in milliseconds
                .setCustomData(customData)
                .build();
        // A new load cancels any earlier PIN confirmation.
        pinVerified = false;
        pendingLoad = remoteMediaClient.load(mediaInfo, loadOptions);
        // The callback receives the load result, or a timeout status if no result arrives within
        // 30 seconds.
        pendingLoad.setResultCallback(castCallback, 30, TimeUnit.SECONDS);
    }

    /**
     * Cancels only the latest load; before any load it does nothing.
     */
    public void cancelLoad() {
        if (pendingLoad != null) {
            pendingLoad.cancel();
        }
    }

    /**
     * Reads the flag that buildCustomData writes into the loaded media's custom data. A missing
     * session, media info, custom data or key each give false.
     */
    public boolean isAutoplayNextEpisode() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return false;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            return false;
        }
        JSONObject customData = mediaInfo.getCustomData();
        return customData != null && customData.optBoolean("autoplayNextEpisode", false);
    }

    public void sendParentalPinSuccess() {
        send("parentalPinSuccess:");
    }

    @Override
    public void send(String command) {
        // Passes the current session as it is, connected or not, and possibly null.
        CastHelper.sendMessage(getCurrentSession(), command);
    }

    @Override
    public void addMessageReceivedCallback(Cast.MessageReceivedCallback callback) {
        // Listeners live on the shared dispatcher rather than on a session. They therefore survive
        // session changes and receive whatever the registered command channel delivers.
        CastMessageDispatcher.getInstance().addListener(callback);
    }

    @Override
    public void removeMessageReceivedCallback(Cast.MessageReceivedCallback callback) {
        CastMessageDispatcher.getInstance().removeListener(callback);
    }

    public boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    public void setAutoplayEnabled(boolean autoplayEnabled) {
        this.autoplayEnabled = autoplayEnabled;
    }

    /**
     * True when the loaded media offers a real track choice. A missing client, media session,
     * media info or track list gives false.
     */
    public boolean hasMultipleTracks() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return false;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            return false;
        }
        List<MediaTrack> mediaTracks = mediaInfo.getMediaTracks();
        return mediaTracks != null && hasSelectableTracks(mediaTracks);
    }

    /**
     * Stops at the first text track or the second audio track and skips all other track types. For
     * example, [video, audio, audio] returns true at the third item, while [video, audio] returns
     * false.
     */
    private boolean hasSelectableTracks(List<MediaTrack> track) {
        int count = 0;
        for (MediaTrack mediaTrack : track) {
            if (mediaTrack.getType() == MediaTrack.TYPE_AUDIO) {
                count++;
                // a single audio track offers no choice, so more than one is needed
                if (count > 1) {
                    return true;
                }
            } else if (mediaTrack.getType() == MediaTrack.TYPE_TEXT) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addCallback(final RemoteMediaClient.Callback callBack) {
        // Registers on the current client only. A callback added while disconnected is dropped,
        // and one added to a session's client stays there after that session is replaced.
        final RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.registerCallback(callBack);
        }
    }

    @Override
    public void removeCallback(final RemoteMediaClient.Callback callback) {
        // Reaches only the current client, so after a session change the client the callback was
        // added to is no longer touched.
        final RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient != null) {
            remoteClient.unregisterCallback(callback);
        }
    }

    public boolean isPinVerified() {
        return pinVerified;
    }

    public void markPinVerified() {
        pinVerified = true;
    }
}
