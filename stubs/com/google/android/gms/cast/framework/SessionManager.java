// Stands in for the Google Cast framework's session manager (play-services-cast-framework, whose route discovery and
// sessions run in the Play services app, which no host here has): it holds the current cast session, which a
// route's intent starts (on a device, the user picks the route in the cast dialog) and which ends on request, and
// tells its listeners as the framework does.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SessionManager {
    /** The intent's extra that names the receiver device to cast to. */
    public static final String EXTRA_DEVICE_NAME = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME";

    private final Context context;
    private final Runnable stateChanged;
    private final Map<SessionManagerListener, Class> listeners = new LinkedHashMap<>();
    private CastSession current;

    SessionManager(Context context, Runnable stateChanged) {
        this.context = context;
        this.stateChanged = stateChanged;
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    public Session getCurrentSession() {
        return current;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        addSessionManagerListener(listener, Session.class);
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        if (listener == null) {
            throw new NullPointerException("SessionManagerListener can't be null");
        }
        listeners.put(listener, type);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        removeSessionManagerListener(listener, Session.class);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
        listeners.remove(listener);
    }

    public void startSession(Intent intent) {
        if (current != null) {
            endCurrentSession(false);
        }
        CastSession session = new CastSession(context, UUID.randomUUID().toString(),
                intent.getStringExtra(EXTRA_DEVICE_NAME));
        for (SessionManagerListener listener : listenersOf(session)) {
            listener.onSessionStarting(session);
        }
        current = session;
        session.setConnected(true);
        stateChanged.run();
        for (SessionManagerListener listener : listenersOf(session)) {
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) {
            return;
        }
        for (SessionManagerListener listener : listenersOf(session)) {
            listener.onSessionEnding(session);
        }
        if (stopCasting) {
            session.getRemoteMediaClient().stop();
        }
        session.setConnected(false);
        current = null;
        stateChanged.run();
        for (SessionManagerListener listener : listenersOf(session)) {
            listener.onSessionEnded(session, 0);
        }
    }

    private List<SessionManagerListener> listenersOf(Session session) {
        List<SessionManagerListener> result = new ArrayList<>();
        for (Map.Entry<SessionManagerListener, Class> entry : listeners.entrySet()) {
            if (entry.getValue().isInstance(session)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}
