// Stand-in for the Conviva Android SDK (not served): keeps the monitoring sessions locally and sends nothing.
package com.conviva.api;

import com.conviva.api.player.PlayerStateManager;
import java.util.HashMap;
import java.util.Map;

public class Client {
    public enum AdStream { CONTENT, SEPARATE }

    public enum AdPlayer { CONTENT, SEPARATE }

    public enum AdPosition { PREROLL, MIDROLL, POSTROLL }

    public enum ErrorSeverity { FATAL, WARNING }

    public static final int NO_SESSION_KEY = -2;

    /** A session's metadata, the player attached to it and the ad break it is in. */
    public static final class Session {
        public ContentMetadata metadata;
        public final int contentSessionKey;
        public PlayerStateManager player;
        public AdPosition adPosition;
        public String lastError;
        public ErrorSeverity lastErrorSeverity;

        Session(ContentMetadata metadata, int contentSessionKey) {
            this.metadata = metadata;
            this.contentSessionKey = contentSessionKey;
        }
    }

    private final ClientSettings settings;
    private final SystemFactory systemFactory;
    private final Map<Integer, Session> sessions = new HashMap<>();
    private int nextKey = 0;

    /**
     * The settings and system factory are only stored, and nothing but getSettings reads them,
     * though the Conviva client uses the customer key and gateway to report sessions.
     */
    public Client(ClientSettings settings, SystemFactory systemFactory) {
        this.settings = settings;
        this.systemFactory = systemFactory;
    }

    public ClientSettings getSettings() {
        return settings;
    }

    public int createSession(ContentMetadata metadata) {
        int key = nextKey++;
        sessions.put(key, new Session(metadata, NO_SESSION_KEY));
        return key;
    }

    public int createAdSession(int contentSessionKey, ContentMetadata metadata) {
        if (!sessions.containsKey(contentSessionKey)) {
            return NO_SESSION_KEY;
        }
        int key = nextKey++;
        sessions.put(key, new Session(metadata, contentSessionKey));
        return key;
    }

    public void updateContentMetadata(int sessionKey, ContentMetadata metadata) {
        Session session = sessions.get(sessionKey);
        if (session != null) {
            session.metadata = metadata;
        }
    }

    public void attachPlayer(int sessionKey, PlayerStateManager player) {
        Session session = sessions.get(sessionKey);
        if (session != null) {
            session.player = player;
        }
    }

    public void detachPlayer(int sessionKey) {
        Session session = sessions.get(sessionKey);
        if (session != null) {
            session.player = null;
        }
    }

    /**
     * The adStream and adPlayer arguments are ignored, and only the position is kept until adEnd
     * clears it.
     */
    public void adStart(int sessionKey, AdStream adStream, AdPlayer adPlayer, AdPosition adPosition) {
        Session session = sessions.get(sessionKey);
        if (session != null) {
            session.adPosition = adPosition;
        }
    }

    public void adEnd(int sessionKey) {
        Session session = sessions.get(sessionKey);
        if (session != null) {
            session.adPosition = null;
        }
    }

    public void reportError(int sessionKey, String message, ErrorSeverity severity) {
        Session session = sessions.get(sessionKey);
        if (session != null) {
            session.lastError = message;
            session.lastErrorSeverity = severity;
        }
    }

    public void cleanupSession(int sessionKey) {
        sessions.remove(sessionKey);
    }

    /**
     * getSession and Session have no counterpart in the Conviva client and expose the state this
     * stub keeps.
     */
    public Session getSession(int sessionKey) {
        return sessions.get(sessionKey);
    }

    public PlayerStateManager getPlayerStateManager() {
        return new PlayerStateManager();
    }

    public void releasePlayerStateManager(PlayerStateManager player) {
        player.release();
    }
}
