package com.ads.playback;

import com.g.a.a.a.manifest.MasterManifestParser;
import com.g.util.Logger;
import com.g.c.http.ProxyServer;
import com.g.c.http.TransferDetails;
import com.g.observer.Listener;
import com.g.observer.Notification2;

/**
 * The Class SessionFactory is responsible for creating tracking sessions.
 */
public class SessionFactory {

    private final ProxyServer proxy;
    private final String sessionUrl;

    /**
     * Configures a new session relative to the specified playback mode, only
     * {@link AnalyticsSession.PlaybackMode#LIVE} and
     * {@link AnalyticsSession.PlaybackMode#LIVEPAUSE} are supported.
     *
     * @param callback the listener to consume proxy session
     * @param sessionConfig the configuration to apply
     * @param mode the playback mode, only LIVE & LIVEPAUSE apply
     * @return SessionFactory for session being created, or null for other modes
     */
    public static SessionFactory createSession(Listener<AnalyticsSession> callback,
                                               AnalyticsSession.SessionConfig sessionConfig,
                                               AnalyticsSession.PlaybackMode mode) {
        // NONLINEAR, NONLINEARSTARTOVER and null modes are logged and give null.
        if (mode == AnalyticsSession.PlaybackMode.LIVE) {
            return createLiveSession(callback, sessionConfig);
        }
        else if (mode == AnalyticsSession.PlaybackMode.LIVEPAUSE) {
            return createLivePauseSession(callback, sessionConfig);
        }

        Logger.logError(LogTags.tag(), "Invalid mode for proxy initialisation" + mode);
        return null;
    }

    /**
     * Creates a live session for the specified source.
     * <p>
     * The method will asynchronously configure the session.
     *
     * @param callback the listener to consume proxy session once available
     * @param sessionConfig the configuration to apply
     * @return the session factory for this session
     */
    public static SessionFactory createLiveSession(final Listener<AnalyticsSession> callback,
                                                   final AnalyticsSession.SessionConfig sessionConfig) {
        // A null callback returns null before any proxy is started.
        if (callback == null) {
            return null;
        }

        final MasterManifestParser manifestParser = new MasterManifestParser();
        // setPlayerUrl returns the same object, so this also clears the player URL override on the
        // caller's config.
        final AnalyticsSession.SessionConfig updatedConfig = sessionConfig.setPlayerUrl(null);
        final ProxyServer proxy = ProxyServer.start(null,
                manifestParser,
                sessionConfig.getConnectTimeoutMillis(),
                sessionConfig.getReadTimeoutMillis(),
                sessionConfig.getTotalTimeoutMillis());

        // If the proxy cannot start, null is returned and no listener is attached.
        if (proxy != null) {

            /*
             * A listener is added to process the incoming proxy data which
             * then creates the session.
             */
            proxy.addListener(new Listener<TransferDetails>() {
                @Override
                public void onNotification(Notification2<TransferDetails> notification) {
                    // When proxy mode is off, the proxy is stopped at the first transfer
                    // notification. The session is still created from that transfer and the
                    // manifest parsed so far.
                    if (!updatedConfig.isProxyEnabled()) {
                        proxy.stop();
                    }

                    LiveProxySession.createSession(callback,
                            updatedConfig,
                            manifestParser.getManifest(),
                            notification.getValue());
                }
            });

            // The factory keeps the original source URL. getSessionUrl points the player at the
            // local proxy.
            final SessionFactory factory = new SessionFactory(proxy, sessionConfig);

            return factory;
        }

        return null;
    }

    /**
     * Creates a live pause session for the specified source.
     * <p>
     * The method will asynchronously load the session.
     *
     * @param callback the listener to notify with resulting session
     * @param sessionConfig the configuration to apply
     * @return the session factory for this session
     */
    public static SessionFactory createLivePauseSession(final Listener<AnalyticsSession> callback,
                                                 final AnalyticsSession.SessionConfig sessionConfig) {
        if (callback == null) {
            return null;
        }

        final MasterManifestParser manifestParser = new MasterManifestParser();
        final AnalyticsSession.SessionConfig updatedConfig = sessionConfig.setPlayerUrl(null);
        final ProxyServer proxy = ProxyServer.start(null,
                manifestParser,
                sessionConfig.getConnectTimeoutMillis(),
                sessionConfig.getReadTimeoutMillis(),
                sessionConfig.getTotalTimeoutMillis() );

        if (proxy != null) {
            proxy.addListener(new Listener<TransferDetails>() {
                @Override
                public void onNotification(Notification2<TransferDetails> notification) {
                    if (!updatedConfig.isProxyEnabled()) {
                        proxy.stop();
                    }

                    // Same flow as the live case, but the session comes from AdBreakPlayer instead
                    // of LiveProxySession.
                    AdBreakPlayer.createAsync(callback,
                            updatedConfig,
                            manifestParser.getManifest(),
                            notification.getValue());
                }
            });

            return new SessionFactory(proxy, sessionConfig);
        }

        return null;
    }

    /**
     * Instantiates a new session factory for the given proxy.
     *
     * @param proxy the proxy
     * @param sessionConfig the session config
     */
    private SessionFactory(final ProxyServer proxy,
                           final AnalyticsSession.SessionConfig sessionConfig) {
        this.proxy = proxy;
        this.sessionUrl = sessionConfig.getSourceUrl();

        // The proxy must be non-null, since its port is read here.
        Logger.logMasked(256, LogTags.tag(), "SessionFactory constructed (proxy is listening on port "+proxy.getPort()+")");
    }

    /**
     * Returns the local source which points to the local proxy.
     *
     * @return the session source which points to the built in proxy
     */
    public String getSessionUrl() {
        if (proxy != null) {
            // The full source URL is appended as the path, so port 5000 gives localhost:5000/
            // followed by the source.
            return "http://localhost:" + proxy.getPort() + "/" + sessionUrl;
        }

        return "";
    }
}
