// Stands in for the Google Cast framework's session base (play-services-cast-framework, whose sessions run in the
// Play services app, which no host here has): a session is connected from its start until it ends, and tells the
// session manager's listeners.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class Session {
    private final String category;
    private final String sessionId;
    private boolean connected;

    protected Session(Context context, String category, String sessionId) {
        this.category = category;
        this.sessionId = sessionId;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isDisconnected() {
        return !connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
