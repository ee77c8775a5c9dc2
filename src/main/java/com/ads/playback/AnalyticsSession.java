package com.ads.playback;

import android.text.TextUtils;
import android.util.Log;

import com.g.a.a.a.callback.PlaylistMarker;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;
import com.velnodex.analytics.model.TrackingEvents;
import com.g.events.EventRecord;
import com.g.events.PlayerEvent;
import com.g.util.Logger;
import com.g.util.UserAgent;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;
import com.g.c.http.RequestInterceptor;
import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.g.observer.Observable2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Class AnalyticsSession retains data on core analytics values.
 */
public abstract class AnalyticsSession {

    /**
     * The Enum PlaybackMode indicating the mode context of this session.
     */
    public static enum PlaybackMode {

        /** The live. */
        LIVE,
        /** The live pause (i.e. DVR). */
        LIVEPAUSE,
        /** The non-linear. */
        NONLINEAR,
        /** The non-linear in start-over mode. */
        NONLINEARSTARTOVER
    };

    /**
     * Defines the current state of the session.
     */
    public static enum SessionState {
        /**
         * NOT_INITIALISED is the starting state. Only INITIALISED makes isInitialised true and
         * makes onSessionStart skip the player URL override.
         */
        INITIALISED, NO_ANALYTICS, NOT_INITIALISED
    }

    final static ExecutorService EXECUTOR = Executors
            .newSingleThreadExecutor();

    /* Session metadata related */
    private final SessionConfig config;

    /**
     * A single thread, so pings scheduled with zero delay still run one at a time in submission
     * order. shutdown sets this to null, after which every scheduling path returns without doing
     * anything.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /* Notification related */
    private final Collection<TrackingListener> listeners = new CopyOnWriteArraySet<TrackingListener>();
    private Observable2<EventRecord> playbackSource;
    private Listener<EventRecord> playbackSubscriber;

    /* Analytics data */
    private AdBreak currentAdbreak;
    private Advert currentAdvert;
    List<AdBreak> adbreaks = Collections
            .synchronizedList(new ArrayList<AdBreak>());
    private boolean adbreakActive;

    /* Playback data */
    private PlayerEvent playbackState = PlayerEvent.INITIALISING;
    private boolean paused = false;
    private long playheadMillis = 0;
    private long lastPlayheadMillis = 0;

    /* Source URLs */
    private String playerUrl;
    private String secondaryUrl;

    /* Session information */
    private SessionState sessionState = SessionState.NOT_INITIALISED;

    /* Global */
    protected int pingIntervalMillis = 6000;
    /**
     * Holds whatever setPingTimeout stored, including the -12 written by onSessionStart.
     * getSuppressedCount reads it back.
     */
    private int reportsDelay = 0;

    PlaylistMarker adbreakHandler = null;

    /* Suppression data */
    private boolean suppressReports = false;
    /**
     * Reports held back while suppressReports is set. This list is emptied whenever an advertstart
     * event is looked up during suppression.
     */
    private final ArrayList<TrackingEvents> suppressedReports = new ArrayList<TrackingEvents>();

    /**
     * Instantiates a new tracking session.
     *
     * @param config the session config
     */
    AnalyticsSession(SessionConfig config) {
        Log.d(LogTags.tag(), "Velnodex SDK version: 2.15.6");
        this.config = config;
    }

    /**
     * Adds the listener.
     *
     * @param listener the listener
     */
    public void addListener(TrackingListener listener) {
        // Backed by a CopyOnWriteArraySet, so adding a listener twice has no effect. Listeners may
        // be added or removed while a report is being delivered without disturbing that delivery.
        listeners.add(listener);
    }

    /**
     * Called when processing of the start advertisement has been processed.
     *
     * @param state the session's state after the start
     * @param resultCode the session's result code
     */
    void onSessionStart(SessionState state, int resultCode) {
        // The state and result code are applied before the state check, so they change even for a
        // session that is already initialised.
        setSessionState(state);
        setPingTimeout(resultCode);

        if (getSessionState() == AnalyticsSession.SessionState.INITIALISED) {
            return;
        }

        // Set player URL to secondary if specified & the session is not
        // initialised
        if (!TextUtils.isEmpty(config.getPlayerUrl())) {
            setPlayerUrl(config.getPlayerUrl());
            Logger.logWarning(LogTags.tag(), "Setting Player Url to Secondary: " + getPlayerUrl());

            // Only NO_ANALYTICS sessions with a player override get -12, replacing the
            // playbackOffset stored above.
            if (getSessionState() == SessionState.NO_ANALYTICS) {
                setPingTimeout(-12);
            }
        }
    }

    /**
     * Requests due pings for the specified time.
     *
     * @param offsetMillis request pings for this time
     */
    void firePendingTrackingEvents(final long offsetMillis) {
        // The null and active checks and the progress event lookup all use this snapshot.
        final Advert advert = currentAdvert;
        if (advert == null || !advert.isActive()) {
            return;
        }

        Logger.logMasked(16, LogTags.tag(), "Scheduling due tracking events for advert: "
                + advert.getId() + " at: " + offsetMillis);

        final Map<Integer, String> progressEvents = advert.getProgressEvents();

        // Every event at or before the offset matches on every call. Repeats stop only because
        // fireTrackingReport skips reports no longer marked modified. Example: at offset 4995 an
        // event keyed 5000 fires (4995 + 10 >= 5000), but one keyed 5010 does not.
        for (final Map.Entry<Integer, String> event : progressEvents.entrySet()) {

            // Include events due within the next 10ms
            if (offsetMillis + 10 >= event.getKey()) {
                final List<TrackingEvents> trackingEvents = advert
                        .getTrackingEvents(event.getValue());

                Logger.logMasked(16, LogTags.tag(), "Tracking reports retrieved ("
                        + event.getValue() + "): " + trackingEvents.size());

                for (TrackingEvents report : trackingEvents) {
                    fireTrackingReport(advert, report, true);
                }
            }
        }
    }

    /**
     * Fires the impression reports of the current advert.
     */
    void fireCurrentAdvertTrackingEvents() {
        if (null != currentAdvert) {
            // Impressions take the same path, so they are skipped unless marked modified and are
            // held back while suppression is on.
            fireTrackingReport(currentAdvert, currentAdvert.getImpressions(), true);
        }
    }

    /**
     * Attempts to fire a report defined by eventType within the current advert.
     *
     * @param eventType
     *            the type to fire
     */
    private void fireEventReport(final String eventType) {
        final Advert currentAdvert = this.currentAdvert;

        if (null == currentAdvert || TextUtils.isEmpty(eventType)) {
            return;
        }

        TrackingEvents event = null;

        // Click tracking has no stored report, so one is built from the linear creative's click
        // URLs. No URLs means nothing fires.
        if (eventType.equals("ClickTracking")) {
            final List<String> trackings = currentAdvert.getLinear().getClicks()
                    .getClickTrackingUrls();

            if (trackings.isEmpty()) {
                return;
            }

            event = new TrackingEvents(eventType, currentAdvert.getCreativeId(),
                    trackings);
        } else {
            event = currentAdvert.getLinearTrackingEvent(eventType);
        }

        if (null != event) {
            // Marking the report modified forces it through fireTrackingReport even if an earlier
            // firing disabled it. This lets pause, resume and closeLinear fire on every qualifying
            // transition.
            event.setModified(true);
            fireTrackingReport(currentAdvert, event, true);
        }
    }

    /**
     * Returns the secondary url.
     *
     * @return the secondary source
     */
    String getSecondaryUrl() {
        return secondaryUrl;
    }

    /**
     * Fetches the current session adbreak.
     *
     * @return the current adbreak which will be null if there isn't an adbreak
     *         in progress
     */
    public synchronized AdBreak getAdbreak() {
        return currentAdbreak;
    }

    /**
     * Fetches the current advert.
     *
     * @return the current advert which will be null if there isn't an advert in
     *         progress
     */
    public synchronized Advert getAdvert() {
        return currentAdvert;
    }

    /**
     * Returns the value set by {@link #setPingTimeout(int)}.
     *
     * @return the reports delay
     */
    public int getSuppressedCount() {
        return reportsDelay;
    }

    /**
     * Fetches the ping timeout in milliseconds.
     *
     * @return the ping timeout
     */
    public int getPingTimeout() {
        return pingIntervalMillis;
    }

    /**
     * Returns a list of the listeners that will receive notification of a
     * particular event. This method returns an empty collection if there
     * should be no recipients of an event.
     * <p>
     * When reports are suppressed only certain report types are valid therefore
     * require specific type.
     *
     * @param eventType
     *            the event type
     * @return the listener list
     */
    Collection<TrackingListener> getListenersFor(final String eventType) {
        // A null or empty event type reaches no listener.
        if (TextUtils.isEmpty(eventType)) {
            return Collections.emptyList();
        }

        // While suppressing, only advert and break start/end types pass, compared
        // case-insensitively. Every other type gets an empty list.
        if (suppressReports) {
            if (eventType.equalsIgnoreCase("advertstart")) {
                // Reports held for suppression are discarded at each advert start.
                suppressedReports.clear();
                Logger.logMasked(16, LogTags.tag(), "Cleared suppressed list (" + eventType + ")");
            }

            if (eventType.equalsIgnoreCase("advertstart")
                    || eventType.equalsIgnoreCase("advertend")
                    || eventType.equalsIgnoreCase("breakstart")
                    || eventType.equalsIgnoreCase("breakend")) {
                return listeners;
            }

            Logger.logMasked(16, LogTags.tag(), "Reports suppressed, return empty list (" + eventType + ")");
            return Collections.emptyList();
        }

        return listeners;
    }

    PlayerEvent getPlaybackState() {
        return playbackState;
    }

    /**
     * Fetches the playback url.
     *
     * @return the playback url
     */
    public String getPlayerUrl() {
        return playerUrl;
    }

    /**
     * Returns the paused duration in milliseconds.
     *
     * @return the paused duration milliseconds
     */
    long getPausedDurationMillis() { return playheadMillis; }

    /**
     * Return the last reported playhead time millis.
     *
     * @return the last playhead milliseconds
     */
    long getLastPlayheadMillis() { return lastPlayheadMillis; }

    /**
     * Sets the playhead millis.
     *
     * @param millis
     *            the new playhead millis
     */
    void setLastPlayheadMillis(long millis) {
        this.lastPlayheadMillis = millis;
    }

    public SessionConfig getConfig() {
        return config;
    }

    /**
     * Fetches the session state.
     *
     * @return the session state
     */
    public SessionState getSessionState() {
        return sessionState;
    }

    /**
     * Checks if the input string is a valid M3U8 format, conditions
     * <ul>
     * <li>Must start with #EXTM3U
     * </ul>
     *
     * @param playlistData
     *            the playlist contents
     * @return true, if the playlist starts with #EXTM3U
     */
    static boolean isM3u8Playlist(final String playlistData) {
        // Only the first seven characters, the length of the marker, are compared.
        return playlistData.startsWith("#EXTM3U");
    }

    /**
     * Checks if an adbreak is active.
     *
     * @return true, if is adbreak active
     */
    synchronized boolean isAdbreakActive() {
        return adbreakActive;
    }

    /**
     * Checks if the VelnoDex session is initialised.
     *
     * @return true if session ready, false otherwise
     */
    public boolean isInitialised() {
        return getSessionState() == SessionState.INITIALISED;
    }

    /**
     * Check if the player is currently buffering.
     *
     * @return true, if buffering
     */
    boolean isBuffering() {
        return paused;
    }

    /**
     * Handles the buffering end notification.
     */
    synchronized void onBufferingEnd() {
        paused = false;
    }

    /**
     * Handles the buffering start notification.
     */
    synchronized void onBufferingStart() {
        paused = true;
    }

    /**
     * Pause notification from observer.
     */
    synchronized void onPaused() {
        // Reports only on the transition into pause. Repeated pause notifications just reassign
        // the state.
        if (playbackState != PlayerEvent.PAUSED) {
            fireEventReport("pause");
        }

        playbackState = PlayerEvent.PAUSED;
    }

    /**
     * Resumed notification from observer.
     */
    synchronized void onResumed() {
        // Resume fires only when leaving PAUSED or STOPPED, never on the first PLAYING after
        // INITIALISING.
        if (playbackState == PlayerEvent.PAUSED || playbackState == PlayerEvent.STOPPED) {
            fireEventReport("resume");
        }

        playbackState = PlayerEvent.PLAYING;
    }

    /**
     * Stopped notification from observer.
     */
    synchronized void onStopped() {
        // closeLinear is skipped when playback never started or has already stopped, so shutdown
        // after a stop adds no second report.
        if (playbackState != PlayerEvent.STOPPED && playbackState != PlayerEvent.INITIALISING) {
            fireEventReport("closeLinear");
        }

        playbackState = PlayerEvent.STOPPED;
    }

    /**
     * Playback update notification from observer.
     *
     * @param element
     *            the element
     */
    protected synchronized void onPlaybackUpdate(final EventRecord element) {
        if (element.isRepeating()) {
            // Ignore repeated events
            return;
        }

        final PlayerEvent currentState = element.getEvent();

        // Ignore if state isn't new
        if (currentState == playbackState) {
            return;
        }

        Logger.logMasked(4096, LogTags.tag(), "New playback state: " + currentState.toString()
                + (currentState == PlayerEvent.PLAYHEAD_UPDATE ? ": " + element.getValue()
                : ""));

        // playbackState only ever holds INITIALISING, PAUSED, PLAYING or STOPPED, so buffering
        // events always pass the check above. PLAYHEAD_UPDATE and other events reach default with
        // no effect.
        switch (currentState) {
            case BUFFERING_END:
                onBufferingEnd();
                break;
            case BUFFERING_START:
                onBufferingStart();
                break;
            case PAUSED:
                onPaused();
                break;
            case PLAYING:
                onResumed();
                break;
            case STOPPED:
                onStopped();
                break;
            default:
                break;
        }
    }

    /**
     * Fire tracking event urls.
     *
     * @param report the report to fire
     */
    private void fireReportUrls(final TrackingEvents report) {
        // Sends every URL of the report directly, without pingUrl and without needing an advert or
        // ad break.
        Logger.logMasked(16, LogTags.tag(), "Firing URLs for report: " + report.getEventName() );
        List<String> urls = report.getUrls();

        for (String url : urls) {
            // Each URL gets its own request carrying the config's secondary URL and retry count.
            final HttpRequest request = new HttpRequest(url, config.getSecondaryUrl(),
                    config.getMaxRetries());

            final RequestInterceptor connectionProvider = getConfig().getConnectionProvider();

            // With an interceptor configured, the request is handed to it synchronously on the
            // scheduler thread and never to HttpRequestTask. A false result is only logged.
            if (connectionProvider != null) {
                long start = System.currentTimeMillis();
                Logger.logMasked(2048, LogTags.tag(), "START Protected Connection request for " +report.getEventName());
                if (!connectionProvider.shouldIntercept(request)) {
                    Logger.logError(LogTags.tag(), "Protected Connection request FAILED for " + report.getEventName() + "(" + (System.currentTimeMillis() - start) + "millis)");
                }
                Logger.logMasked(2048, LogTags.tag(), "END Protected Connection request for " + report.getEventName() + "(" + (System.currentTimeMillis() - start) + "millis)");
            } else {
                HttpRequestTask.execute(request);
            }
        }
    }

    /**
     * Fire tracking event ping urls for player.
     *
     * @param advert advert the tracking data will start after
     * @param playbackOffsetMillis the duration of the current ad break
     * @param report the report to fire
     */
    private void fireReportUrlsFor(final Advert advert,
                                   int playbackOffsetMillis, TrackingEvents report) {

        // A null advert or report sends nothing.
        if (advert == null || report == null) {
            return;
        }

        Logger.logMasked(16, LogTags.tag(), "Firing URLs for report: " + report.getEventName() );
        List<String> urls = report.getUrls();

        for (String url : urls) {
            // playbackOffsetMillis is the ad break duration captured when the ping was scheduled,
            // not the playhead.
            pingUrl(advert, report.getEventName(), url, config, playbackOffsetMillis);
        }
    }

    /**
     * Pings the url for the given advert and event type.
     *
     * @param advert             advert the tracking data will start after
     * @param eventType          the event type
     * @param url                the url to ping
     * @param config             the session config
     * @param playbackOffsetMillis the duration of the current ad break
     */
    abstract void pingUrl(final Advert advert, final String eventType, String url, final SessionConfig config, int playbackOffsetMillis);

    public void removeListener(TrackingListener listener) {
        listeners.remove(listener);
    }

    /**
     * Schedule an event report ping, if the session is not available to receive
     * the notification it is simply ignored.
     *
     * @param report the report to ping
     */
    synchronized void scheduleReportPing(
            final TrackingEvents report) {
        // After shutdown the scheduler is null, so the report is dropped silently.
        if (scheduler == null || report == null) {
            return;
        }

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    fireReportUrls(report);
                } catch (Exception ex) {
                    Logger.logError(LogTags.tag(), "Unable to ping ad break tracking report Url:" + ex.getMessage());
                    ex.printStackTrace();

                    throw new RuntimeException(ex);
                }
            }
        }, 0, TimeUnit.MILLISECONDS);

        // Cleared right after scheduling, before the ping runs, so fireTrackingReport skips this
        // report until it is marked modified again.
        report.setModified(false);
    }

    /**
     * Checks the specified report is active, schedule event if it is and notify
     * return, otherwise simply return
     *
     * @param advert the current advert for which this report belongs
     * @param report the report to fire
     * @param readyForScheduling true if the report may be added to the suppressed list
     */
    private synchronized void fireTrackingReport(final Advert advert,
                                                 final TrackingEvents report, boolean readyForScheduling) {
        // Nothing happens after shutdown or without both an advert and a report.
        if (scheduler == null || advert == null || report == null) {
            return;
        }

        // Only reports marked modified fire. This check is what keeps progress and standard events
        // from repeating.
        if (!report.isModified()) {
            Logger.logMasked(16, LogTags.tag(), "Report (" + report.getEventName() + ") is inactive, returning");
            return;
        }

        // While suppressing, a report that may be scheduled is stored and marked inactive instead.
        // Listeners are not told and no ping is sent.
        if (suppressReports && readyForScheduling) {
            report.setModified(false);

            suppressedReports.add(report);

            Logger.logMasked(16, LogTags.tag(), "Report is added to suppressed list: " + report.getEventName());
        } else {
            final String eventType = report.getEventName();

            /* Notify all pending reports immediately */
            for (TrackingListener listener : getListenersFor(eventType)) {
                // Each listener is called once per URL, so two listeners and three URLs give six
                // callbacks.
                for (String url : report.getUrls()) {
                    Logger.logMasked(16, LogTags.tag(), "raise tracking report: " + eventType + " url: " + url);
                    listener.onTrackingEvent(advert, eventType, url);
                }
            }

            Logger.logMasked(16, LogTags.tag(),
                    "Report is active, scheduling ping(" + report.getEventName() + "): "
                            + report.getId() + " with " + report.getUrls().size()
                            + " URL(s)");

            // Copy advert to reuse later in a separate thread
            final Advert advertCopy = new Advert(advert);
            // The break duration is read now, under the session lock, so the ping carries the
            // break that was current at firing time.
            final AdBreak currentAdbreak = getAdbreak();
            if (currentAdbreak != null) {
                final int breakDuration = currentAdbreak.getDuration();

                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fireReportUrlsFor(advertCopy, breakDuration, report);
                        } catch (Exception ex) {
                            Logger.logError(LogTags.tag(), "Unable to ping tracking report Url:" + ex.getMessage());
                            ex.printStackTrace();

                            throw new RuntimeException(ex);
                        }
                    }
                }, 0, TimeUnit.MILLISECONDS);
            } else {
                // Listeners were still notified above, and a standard report is still disabled
                // below, even though no ping was sent.
                Logger.logError(LogTags.tag(), "Unable to schedule ping: no current adbreak");
            }

            // Standard events fire once. Other reports stay modified and may fire again on later
            // calls.
            if (TrackingEvents.isStandardEvent(report.getEventName())) {
                report.setModified(false);

                Logger.logMasked(16, LogTags.tag(), "Report is now disabled: " + report.getEventName());
            }
        }
    }

    /**
     * Sets the secondary url.
     *
     * @param url
     *            the new secondary url
     */
    void setSecondaryUrl(final String url) {
        this.secondaryUrl = config.isSecure() ? url.replaceFirst("^http://", "https://") : url;
    }

    /**
     * Sets the current adbreak.
     *
     * @param selectedAdbreak
     *            the new adbreak
     */
    synchronized void setAdbreak(AdBreak selectedAdbreak) {
        currentAdbreak = selectedAdbreak;
    }

    /**
     * Sets the current advert.
     *
     * @param advert
     *            the new advert
     */
    synchronized void setAdvert(final Advert advert) {
        currentAdvert = advert;
    }

    /**
     * Sets the ping delay.
     *
     * @param delay the ping delay in milliseconds
     */
    void setPingTimeout(int delay) {
        reportsDelay = delay;
    }

    /**
     * Sets whether an ad break is active.
     */
    void setLoaded(boolean loaded) { adbreakActive = loaded; }

    /**
     * Subscribes to the source and delegates to {@link #onPlaybackUpdate(EventRecord)} when
     * a notification is received.
     *
     * @param source the source to subscribe to
     */
    public void subscribe(Observable2<EventRecord> source) {
        // Each notification goes through the synchronized onPlaybackUpdate, so state changes are
        // serialised with the report paths.
        playbackSource = source;
        playbackSubscriber = new Listener<EventRecord>() {
            @Override
            public void onNotification(Notification2<EventRecord> notification) {
                onPlaybackUpdate(notification.getValue());
            }
        };

        playbackSource.addListener(playbackSubscriber);
    }

    /**
     * Sets the playback url.
     *
     * @param url
     *            the new playback url
     */
    void setPlayerUrl(final String url) {
        this.playerUrl = url;
    }

    /**
     * Sets the paused duration in milliseconds.
     *
     * @param totalDuration the paused duration in milliseconds
     */
    void setPausedDurationMillis(long totalDuration) { playheadMillis = totalDuration; }

    /**
     * Sets the session state.
     *
     * @param newState
     *            the session's new state
     */
    void setSessionState(SessionState newState) {
        sessionState = newState;
    }

    /**
     * Sets the session state and its result code.
     */
    void setSessionState(SessionState newState, int newResultCode) {
        setSessionState(newState);
        setPingTimeout(newResultCode);
    }

    /**
     * @return the result code of the session's start
     */
    public int getResultCode() {
        return getSuppressedCount();
    }

    /**
     * Release resources and shut down the scheduler.
     */
    public synchronized void shutdown() {
        Logger.logMasked(256, LogTags.tag(), "Session shutdown");

        // closeLinear has to be scheduled while the scheduler still exists. Pings already
        // submitted still run after shutdown(), and new ones are refused because the field is then
        // null.
        onStopped();

        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * The SessionConfig holds session creation configuration parameters
     */
    public static class SessionConfig {

        private String sourceUrl;
        private String playerUrlOverride;
        private String secondaryUrlOverride;

        private boolean proxyEnabled;
        private boolean secure;
        /**
         * Timeouts are in milliseconds: 5 s connect, 5 s read and 15 s total by default.
         */
        private int connectTimeoutMillis = 5 * 1000;
        private int readTimeoutMillis = 5 * 1000;
        private int totalTimeoutMillis = 15 * 1000;

        private boolean retriesEnabled = true;
        /**
         * Passed to every direct ping request as its retry count.
         */
        private int maxRetries = 3;

        /**
         * Null unless set. When present, fireReportUrls hands requests to it instead of
         * HttpRequestTask.
         */
        private RequestInterceptor connectionProvider;

        private boolean prefetchEnabled;

        private String userAgent = UserAgent.userAgent;

        /**
         * Create a new SessionConfig for a specific source Url
         * @param sourceUrl the source Url
         */
        public SessionConfig(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        /**
         * Sets the player URL override.
         *
         * @param playerUrl the player url
         * @return this (chaining supported)
         */
        public SessionConfig setPlayerUrl(String playerUrl) {
            // Setters change this instance and return it, so a config passed to SessionFactory is
            // modified in place.
            this.playerUrlOverride = playerUrl;
            return this;
        }

        /**
         * Sets the secondary Url.
         * @param secondaryUrl the secondary Url
         * @return this (chaining supported)
         */
        public SessionConfig setSecondaryUrl(String secondaryUrl) {
            this.secondaryUrlOverride = secondaryUrl;
            return this;
        }

        /**
         * Returns the source Url
         * @return the source Url
         */
        public String getSourceUrl() {
            return sourceUrl;
        }

        /**
         * Is retries on failure to send a tracking event enabled
         * default is True
         * @return true to enable retries on ping failure, false to discard the failure
         */
        public boolean isRetriesEnabled() {
            return retriesEnabled;
        }

        /**
         * If retries enabled, the max number of retries
         * Default is 3
         * @return the number of retries to be attempted if a ping attempt fails
         */
        public int getMaxRetries() {
            return maxRetries;
        }

        /**
         * Returns the request interceptor associated with the Session Config.
         *
         * @return the request interceptor (null if not provided)
         */
        public RequestInterceptor getConnectionProvider() {
            return connectionProvider;
        }

        public SessionConfig setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public int getRequestTimeout() {
            return totalTimeoutMillis;
        }

        public boolean isPrefetchEnabled() {
            return prefetchEnabled;
        }

        /**
         * Fetches the player URL.
         *
         * @return the player URL
         */
        String getPlayerUrl() {
            return playerUrlOverride;
        }

        /**
         * Return the default connect timeout in milliseconds, default is 5s
         *
         * @return the connect timeout millis
         */
        int getConnectTimeoutMillis() {
            return connectTimeoutMillis;
        }

        /**
         * Checks if built in proxy will be used to manage playback.
         *
         * @return true, if the proxy is enabled
         */
        boolean isProxyEnabled() {
            return proxyEnabled;
        }

        /**
         * Checks if secure http is configured.
         *
         * @return true, if is secure
         */
        boolean isSecure() {
            return secure;
        }

        /**
         * Return the default read timeout in milliseconds, default is 5s
         *
         * @return the read timeout millis
         */
        Integer getReadTimeoutMillis() {
            return readTimeoutMillis;
        }

        /**
         * Return the default total timeout in milliseconds, default is 15s
         *
         * @return the total timeout millis
         */
        Integer getTotalTimeoutMillis() {
            return totalTimeoutMillis;
        }

        /**
         * Returns the secondary url.
         *
         * @return the secondary url
         */
        public String getSecondaryUrl() {
            return secondaryUrlOverride;
        }
    }
}
