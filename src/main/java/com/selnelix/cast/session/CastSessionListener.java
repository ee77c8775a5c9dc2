/*
 * Receives Cast session lifecycle events, logs each one, and sends a connect command string to the
 * receiver when a session starts. Each SessionManagerListener method casts its Session to
 * CastSession and forwards it to a public hook that subclasses can override. The command is a
 * string resource followed by optional debug and kids markers, a fixed tag, and optionally "--"
 * plus a JSON dump of the bridge's "chromecastConfig" map. When the send completes with success,
 * onConnectMessageReceived runs; a failure is only logged.
 */
package com.selnelix.cast.session;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.selnelix.cast.CastHelper;
import com.selnelix.services.ReactModules;
import com.selnelix.util.ReadableMapConverter;

import timber.log.Timber;

import de.sky.online.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CastSessionListener implements SessionManagerListener {

    private final Context context;
    private boolean debugMode;
    /**
     * This flag is read only when the connect command is built, so setKidsMode must run before a
     * session starts for it to take effect.
     */
    private boolean kidsMode;

    @Override
    public void onSessionEnded(Session session, int error) {
        logEnded((CastSession) session, error);
    }

    @Override
    public void onSessionEnding(Session session) {
        logEnding((CastSession) session);
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        logResumeFailed((CastSession) session, error);
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        logResumed((CastSession) session, wasSuspended);
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {
        logResuming((CastSession) session, sessionId);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        logStartFailed((CastSession) session, error);
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        handleStarted((CastSession) session, sessionId);
    }

    @Override
    public void onSessionStarting(Session session) {
        logStarting((CastSession) session);
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
        logSuspended((CastSession) session, reason);
    }

    /**
     * Subclass shortcut that leaves debug mode off.
     */
    protected CastSessionListener(Context context) {
        this(context, false);
    }

    public CastSessionListener(Context context, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;
    }

    public void logStarting(CastSession session) {
        Timber.d("onSessionStarting");
    }

    /**
     * Of all the session events, only a start does more than log: the connect message goes out and
     * its result returns through handleConnectResult.
     */
    public void handleStarted(CastSession session, String sessionId) {
        Timber.d("onSessionStarted --> SessionId: %s", sessionId);
        sendConnect(session, this::handleConnectResult);
    }

    private void handleConnectResult(Status status) {
        if (status.isSuccess()) {
            // This runs when the Status reports that the send succeeded, and it is the hook a
            // subclass overrides to act after connecting.
            onConnectMessageReceived();
        } else {
            Timber.w("Connect message sending failed");
        }
    }

    public void onConnectMessageReceived() {
        Timber.d("Connect message received");
    }

    public void logStartFailed(CastSession session, int error) {
        Timber.d("onSessionStartFailed --> Error: %d", error);
    }

    public void logEnding(CastSession session) {
        Timber.d("onSessionEnding");
    }

    public void logEnded(CastSession session, int error) {
        Timber.d("onSessionEnded --> Error: %d", error);
    }

    public void logResuming(CastSession session, String sessionId) {
        Timber.d("onSessionResuming --> SessionId: %s", sessionId);
    }

    public void logResumed(CastSession session, boolean wasSuspended) {
        Timber.d("onSessionResumed --> WasSuspended: %s", wasSuspended);
    }

    public void logResumeFailed(CastSession session, int error) {
        Timber.d("onSessionResumeFailed --> Error: %d", error);
    }

    public void logSuspended(CastSession session, int reason) {
        Timber.d("onSessionSuspended --> Reason: %d", reason);
    }

    private void sendConnect(CastSession session, ResultCallback<Status> castMessageCallback) {
        CastHelper.sendMessageWithCallback(session, buildConnectCommand(), castMessageCallback);
    }

    private String buildConnectCommand() {
        // With both flags on, the text is the resource string, then ":debug:", then ":kids", then
        // the fixed tag, and optionally "--" followed by the config JSON.
        StringBuilder connectBuilder = new StringBuilder(context.getString(R.string.chromecast_command_connect));
        if (debugMode) {
            connectBuilder.append(":debug:");
        }
        if (isKidsMode()) {
            connectBuilder.append(":kids");
        }

        connectBuilder.append(":nowtvint:");
        Object bridgeConfig = ReactModules.getBridge().getValue("chromecastConfig");
        // A missing value or one of any other type leaves the config part out entirely.
        if (bridgeConfig instanceof ReadableMap) {
            ReadableMap config = (ReadableMap) bridgeConfig;
            // If the conversion fails, the error is logged and the command is still sent without
            // the config.
            try {
                JSONObject jsonObj = ReadableMapConverter.toJsonObject(config);
                connectBuilder.append("--").append(jsonObj.toString());
            } catch (Exception e) {
                // toJsonObject throws its JSONException without declaring it.
                Timber.i(e);
            }
        }
        return connectBuilder.toString();
    }

    private boolean isKidsMode() {
        return kidsMode;
    }

    public void setKidsMode(boolean kidsMode) {
        this.kidsMode = kidsMode;
    }
}
