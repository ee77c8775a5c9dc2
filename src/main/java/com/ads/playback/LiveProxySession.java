/*
 * Tracks adverts in a live stream by matching timed player metadata against ad breaks polled from
 * an analytics URL. Creation runs on EXECUTOR: either a supplied manifest or a fetched primary URL
 * sets the player and analytics URLs, and startMetadataFetch creates an AnalyticPoller only once
 * the state is INITIALISED. The poller's payloads append breaks through onPlaybackUpdate, while
 * metadata from setMetadataSource goes through processMetadata, which finds the advert by media
 * id, trims earlier adverts and breaks, and starts or ends them. One watchdogFuture, replaced by
 * every schedule call and cancelled or rescheduled by the playback callbacks, ends the advert or
 * break when metadata stops arriving.
 */
package com.ads.playback;

import android.text.TextUtils;

import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;
import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.AnalyticPoller;
import com.g.a.playlist.CachedSegment;
import com.g.a.playlist.DashParser;
import com.g.a.playlist.HlsParser;
import com.g.a.playlist.Manifest;
import com.g.a.playlist.Payload;
import com.g.metadata.MediaMetadata2;
import com.g.events.PlayerEvent;
import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;
import com.g.c.http.HttpResponse2;
import com.g.c.http.RequestInterceptor;
import com.g.c.http.TransferDetails;
import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.g.observer.Observable2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Analytics session for a live stream: adverts are tracked from timed metadata and from ad break payloads fetched by
 * an {@link AnalyticPoller}, with watchdog timers ending adverts and breaks when metadata stops arriving.
 */
public class LiveProxySession extends AnalyticsSession
{
    /**
     * Created in startMetadataFetch with its payloads routed to onPlaybackUpdate; onResumed starts
     * it when isStarted reports false, and shutdown stops and nulls it.
     */
    private AnalyticPoller adFetcher;
    /**
     * Set from the manifest poll interval and used as milliseconds, both as a watchdog delay and
     * as slack added to elapsed time in isFillerExpired; it stays 0 until a manifest with an
     * analytics URL is applied.
     */
    private int fallbackDuration;
    private Observable2<MediaMetadata2> metadataSource;
    private Future<?> watchdogFuture;
    /**
     * First-of-sequence metadata whose advert was not yet in adbreaks. While set,
     * canProcessMetadata refuses everything and a firing watchdog ends the whole break. It is
     * replayed and cleared when the next payload adds breaks, and cleared by endAdBreak and by
     * out-of-sequence metadata.
     */
    private MediaMetadata2 pendingMetadata;
    /**
     * Latest accepted advert metadata, used for the duplicate and follows checks; nulled when a
     * break ends or when metadata is parked as pending, so the next metadata is not compared with
     * a stale value.
     */
    private MediaMetadata2 lastMetadata;
    private Listener<MediaMetadata2> timedMetadataListener;

    /**
     * Runs on the scheduler when a watchdog fires without being cancelled by newer metadata or a
     * playback event.
     */
    public class WatchdogTask implements Runnable
    {
        private final Boolean isBreak;
        
        WatchdogTask(boolean isBreak)
        {
            this.isBreak = isBreak;
        }

        @Override
        public void run()
        {
            Logger.logWarning(LogTags.getTag(), "Watchdog timer expired before metadata was received");

            // A break watchdog, or any watchdog while metadata is pending, ends the whole break,
            // which also clears the pending and last metadata. Otherwise only the current advert
            // ends as not played, and endAdvert itself ends the break if that was its last advert.
            if (isBreak || pendingMetadata != null) {
                endAdBreak();
            }
            else {
                endAdvert(false);
            }
        }        
    }

    @Override
    synchronized void onStopped()
    {
        super.onStopped();
    }
    
    /**
     * Runs on EXECUTOR and always notifies the listener with the new session, whether or not
     * initialisation succeeded.
     */
    static void createSession(final Listener<AnalyticsSession> listener,
                              final SessionConfig config,
                              final Manifest manifest,
                              final TransferDetails details)
    {
        EXECUTOR.submit(new Runnable() {
          @Override
          public void run()
          {
              LiveProxySession cs = new LiveProxySession(config);

              // On failure the transport error code is used unless it is 0, when the HTTP status
              // is used instead; for example error code 0 with status 404 gives 404.
              if (details.isFailed() || manifest == null) {    
                  int errorCode = details.getErrorCode().getCode();
                  cs.setPingTimeout(errorCode == 0 ? details.getStatusCode() : errorCode);
                  Logger.logError(LogTags.getTag(), "Live proxy initialisation failed (" + cs.getSuppressedCount() + ")");
              } else {
                  cs.applyManifest(manifest);
                  
                  // applyManifest sets INITIALISED only when the manifest carries a non-empty
                  // analytics URL, so no poller is created otherwise.
                  if (cs.getSessionState() == SessionState.INITIALISED) {
                      cs.startMetadataFetch();
                  }
              }

              listener.onNotification(new Notification2<AnalyticsSession>(cs));
          }
        });
    }

    /**
     * Creates a session that requests the primary URL itself before notifying the listener.
     */
    static void createFromPrimaryUrl(final Listener<AnalyticsSession> listener, final SessionConfig config)
    {
        // The listener is notified later, from the HTTP callback inside fetchPrimaryUrl, not when
        // this task ends.
        EXECUTOR.submit(new Runnable() {
          @Override
          public void run()
          {
              LiveProxySession cs = new LiveProxySession(config);
              cs.fetchPrimaryUrl(listener);
          }
        });
    }
    
    //-----------------------------------------------------------------------------------------------------------------

    LiveProxySession(SessionConfig config)
    {
        super(config);
    }

    /**
     * Sets the analytics and player URLs directly; unlike applyManifest this leaves the session
     * state and fallbackDuration untouched.
     */
    LiveProxySession(SessionConfig config, String secondaryUrl, String fallbackUrl)
    {
        super(config);
        setSecondaryUrl(secondaryUrl);
        setPlayerUrl(fallbackUrl);
    }
    
    /**
     * cancel(false) lets a watchdog that is already running finish instead of interrupting it;
     * nulling the field makes repeated calls no-ops.
     */
    private synchronized void cancelWatchdog()
    {
        if (watchdogFuture != null) {
            watchdogFuture.cancel(false);
            watchdogFuture = null;
            Logger.logMasked(1024, LogTags.getTag(), "Cancelled watchdog timer");
        }
    }
    
    /**
     * Traverse through adverts checking for the passed in mediaId, and when it is found, remove preceding adbreaks and
     * adverts. If the advert is found in the current adbreak then only adverts are removed, if the adbreak varies then
     * a corresponding number of adbreaks is removed.
     *
     * @return 0 if the advert was found, otherwise -1
     */
    private synchronized int fireEventReport(String mediaId)
    {
        // Example: breaks [B0: a1, a2] and [B1: a3, a4] with mediaId matching a4 give b = 1 and a
        // = 1, so B1.removeFirst is passed 1 and B0 is removed. The caller then reads the advert
        // at index 0 of the first break.
        if (adbreaks.size() == 0) {
            return -1;
        }
        for (int b= 0; b < adbreaks.size(); b++) {
            AdBreak adbreak = adbreaks.get(b);
            int a =0;
            for (Advert advert : adbreak.getAdverts()) {
                if (advert.getAdSystemId().equals(mediaId)) {
                    break;
                }
                a++;
            }

            // When nothing in this break matches, a equals the advert count and the search moves
            // to the next break.
            if (a < adbreak.getAdverts().size()) {
                adbreak.removeFirst(a);
                // Removing index 0 b times drops every earlier break, leaving the matching break
                // at the head of the list.
                if (b > 0) {
                    for (int p = 0; p < b; p++) {
                        adbreaks.remove(0);
                    }
                }

                return 0;
            }
        }
        
        return -1;
    }
    
    /**
     * If metadata marks the end of an advert, then returns the fallback duration, otherwise half the ping interval,
     * but at least 2.5 seconds.
     */
    private int watchdogDelay(MediaMetadata2 metadata)
    {
        // Example: a ping interval of 5001 ms gives (5002 >> 1) = 2501 ms, while 3000 ms gives
        // 1500 ms, raised to the 2500 ms floor; the +1 rounds odd intervals up.
        if (metadata != null && metadata.getPosition() == MediaMetadata2.Position.END) {
            return fallbackDuration;
        }

        return Math.max((pingIntervalMillis + 1) >> 1, 2500);
    }

    // Whether the current advert's duration has elapsed, allowing for the fallback duration
    private boolean isFillerExpired()
    {
        // Elapsed wall-clock time since the advert's start offset plus fallbackDuration is
        // compared with the advert duration; for example a start 10000 ms ago, fallback 2000 ms
        // and duration 12000 give 12000 >= 12000, so the filler counts as expired.
        Logger.logMasked(512, LogTags.getTag(), "(FILLER CHECK) Ad duration:" + getAdvert().getDuration() + ", current: "
                               + (System.currentTimeMillis() - getAdvert().getStartOffset() + fallbackDuration));

        return getAdvert() == null || (System.currentTimeMillis() - getAdvert().getStartOffset() + fallbackDuration) 
                                          >= getAdvert().getDuration();
    }

    /**
     * A null manifest changes nothing; a manifest without an analytics URL still sets the player
     * URL but leaves the session in NO_ANALYTICS with code -10.
     */
    private void applyManifest(Manifest manifest)
    {    
        if (manifest != null) {
            setPlayerUrl(manifest.getUrl());
            String vast = manifest.getAnalyticsUrl();

            if (!TextUtils.isEmpty(vast)) {
                fallbackDuration = manifest.getPollInterval();
                setSecondaryUrl(vast);
                setSessionState(SessionState.INITIALISED, 0);
            }
            else {
                Logger.logError(LogTags.getTag(), "Analytics URL not found in manifest payload");
                Logger.logWarning(LogTags.getTag(), "Playlist/manifest processing unsuccessful");
                setSessionState(SessionState.NO_ANALYTICS, -10);
            }
        }
    }
    
    /**
     * Builds the request from the configured source URL, secondary URL and connect, read and total
     * timeouts, and notifies the listener from the response callback on both success and failure.
     */
    private void fetchPrimaryUrl(final Listener<AnalyticsSession> listener)
    {
        final LiveProxySession session = this;
        
        HttpRequestTask.execute(new HttpRequest(getConfig().getSourceUrl(),
                                                getConfig().getSecondaryUrl(),
                                                getConfig().getConnectTimeoutMillis(),
                                                getConfig().getReadTimeoutMillis(),
                                                getConfig().getTotalTimeoutMillis()),
                                                
          new Listener<HttpResponse2>() {

            @Override
            public void onNotification(Notification2<HttpResponse2> o)
            {
                HttpResponse2 response = o.getValue();

                if (response.isSuccess()) {
                    // Falls back to the configured source URL when the response carries no URL of
                    // its own.
                    String uri = response.getUrl() == null? getConfig().getSourceUrl() : response.getUrl();

                    processManifest(response, uri);

                    if (getSessionState() == SessionState.INITIALISED) {
                        startMetadataFetch();
                    }
                } else {
                    Logger.logError(LogTags.getTag(), "Primary Url request failed: " + getConfig().getSourceUrl()
                              + ", status: " + response.getStatusCode() + ", error: " + response.getErrorCode());

                    int errorCode = response.getErrorCode().getCode();
                    // As in createSession, a zero transport error code is replaced by the HTTP
                    // status code.
                    setSessionState(SessionState.NOT_INITIALISED, errorCode == 0 ? response.getStatusCode() : errorCode);
                }

                listener.onNotification(new Notification2<AnalyticsSession>(session));
            }
        });
    }

    private void startMetadataFetch()
    {
        // Both checks must pass; a session created without an analytics URL never gets a poller,
        // so no breaks arrive and metadata lookups always miss.
        if (getSecondaryUrl() != null && getSessionState() == SessionState.INITIALISED) {
            adFetcher = new AnalyticPoller(getSecondaryUrl(), this);
            adFetcher.addListener(new Listener<Payload>() {
                @Override
                public void onNotification(Notification2<Payload> notification)
                {
                    onPlaybackUpdate(notification.getValue());
                }
            });
        }
    }
    
    private boolean canProcessMetadata(MediaMetadata2 last, MediaMetadata2 metadata)
    {
        // Nothing is processed in sequence while metadata is parked; otherwise acceptance rests on
        // metadata.follows, which may be given a null last value.
        if (pendingMetadata != null) {
            Logger.logMasked(32, LogTags.getTag(), "Pending metatdata");
            return false;
        }

        return metadata.follows(last);
    }

    /**
     * Starts the first {@link AdBreak} in the list, if no break is active, and notifies the listeners.
     */
    private synchronized void startAdBreak()
    {
        // Idempotent while a break is active, so startAdvert and processMetadata can call it
        // freely.
        if (isAdbreakActive()) {
            return;
        }
        setLoaded(true);
        setAdbreak(adbreaks.size() > 0 ? adbreaks.get(0) : null);
        Logger.logMasked(256, LogTags.getTag(), "AdBreak count: " + adbreaks.size());

        if (getAdbreak() != null) {
            scheduleReportPing(getAdbreak().getTrackingEvent("breakStart"));
        }
        
        // Breakstart listeners are notified even when the list was empty and the break is null.
        for (TrackingListener l : getListenersFor("breakstart")){
            l.onAdbreakStart(getAdbreak());
        }
    }

    /**
     * Ends the active {@link AdBreak}, notifies the listeners and removes it from the list.
     */
    private synchronized void endAdBreak()
    {
        if (!isAdbreakActive()) {
            return;
        }

        // The breakEnd ping is scheduled and the listeners are notified before the break is
        // removed, so both still see it.
        if (getAdbreak() != null) {
            scheduleReportPing(getAdbreak().getTrackingEvent("breakEnd"));
        }

        setLoaded(false);

        for (TrackingListener l : getListenersFor("breakend")) {
            l.onAdbreakEnd(getAdbreak());
        }

        // Removes the head of the list, which is the break startAdBreak and startAdvert take as
        // active.
        if (adbreaks.size() > 0) {
            adbreaks.remove(0);
            Logger.logMasked(256, LogTags.getTag(), "Removed AdBreak, remaining: " + adbreaks.size());
        }
        
        // Clearing both metadata fields means metadata for the next break is neither taken as a
        // duplicate nor blocked as pending.
        lastMetadata = null;
        pendingMetadata = null;
        setAdvert(null);
        setAdbreak(null);
    }

    /**
     * @param newAdvert {@link Advert}
     * @param position time at which the advert starts
     */
    private synchronized void startAdvert(Advert newAdvert, long position)
    {
        // The previous advert is ended as played first, which may end and remove its break;
        // startAdBreak then takes the next head.
        endAdvert(true);
        startAdBreak();
        // Re-read because startAdBreak returns early while a break is already active and leaves
        // the active break unchanged.
        setAdbreak(adbreaks.size() > 0 ? adbreaks.get(0) : null);

        // With no break left, the advert is not started and no advertstart listener is told.
        if (getAdbreak() == null) {
            Logger.logError(LogTags.getTag(), "*** AdBreak is NULL ***");
            return;
        }

        setAdvert(newAdvert);
        // Wall-clock start time in milliseconds, later used by isFillerExpired and for the elapsed
        // position in processMetadata.
        newAdvert.setStartOffset(position);
            
        if (newAdvert.isFiller()) {
            Logger.logMasked(512, LogTags.getTag(),
                    "Filler duration countdown: " + newAdvert.getDuration());
        }
        
        Logger.logMasked(256, LogTags.getTag(), "Advert count: " + getAdbreak().getAdverts().size());
        
        for (TrackingListener l : getListenersFor("advertstart")) {
            l.onAdvertStart(newAdvert);
        }
        
        fireCurrentAdvertTrackingEvents();
        firePendingTrackingEvents(1L);
    }
    
    /**
     * Ends the current advert, removes it from its break and ends the break when no adverts remain.
     */
    private synchronized void endAdvert(boolean played)
    {
        if (getAdvert() == null) {
            return;
        }

        // Any watchdog is cancelled first so it cannot fire for an advert that is already ending.
        cancelWatchdog();
        
        if (played) {
            // A played advert fires its pending tracking events at a position equal to its full
            // duration; one cut short has its events deactivated instead.
            firePendingTrackingEvents((long) getAdvert().getDuration());
        }
        else {
            Logger.logWarning(LogTags.getTag(), "Advert did not play out: ending now");
            getAdvert().deactivateEvents();
        }

        for (TrackingListener l : getListenersFor("advertend")) {
            l.onAdvertEnd(getAdvert());
        }
        
        // Read before the advert is cleared because it picks the delay of the break watchdog
        // scheduled below.
        boolean tracker = getAdvert().hasTracker();

        getAdbreak().removeAdvert(getAdvert());
        Logger.logMasked(256, LogTags.getTag(), "Removed advert, remaining: "
                               + getAdbreak().getAdverts().size());
        
        setAdvert(null);

        if (getAdbreak().getAdverts().isEmpty()) {
            endAdBreak();
        }
        else {
           // With adverts left, the break watchdog ends the break if the next advert's metadata
           // does not arrive: after the ping interval when the ended advert had a tracker,
           // otherwise after fallbackDuration.
           scheduleBreakWatchdog(tracker ? pingIntervalMillis : fallbackDuration);
        }
    }

    @Override
    public synchronized void onBufferingEnd()
    {
        super.onBufferingEnd();

        // Only when playback resumed into PLAYING: an advert in progress gets the current time
        // recorded through pause and an advert watchdog with null metadata, so half the ping
        // interval with the 2500 ms floor.
        if (getPlaybackState() == PlayerEvent.PLAYING) {
            if (getAdvert() != null) {
                getAdvert().pause(System.currentTimeMillis());
                scheduleAdWatchdog(null);
            }
            else {
                // Without an advert there is no floor; for example a 4000 ms ping interval gives a
                // 2000 ms break watchdog.
                scheduleBreakWatchdog(pingIntervalMillis >> 1);  // Half the ping interval
            }
        }
    }

    /*
     * Cancelling the watchdog after it has fired earlier is harmless.
     */
    @Override
    public synchronized void onBufferingStart()
    {
        super.onBufferingStart();

        // When already paused, onPaused has cancelled the watchdog and recorded the play start, so
        // nothing is repeated here.
        if (getPlaybackState() != PlayerEvent.PAUSED) {
            cancelWatchdog();

            if (getAdvert() != null) {
                getAdvert().setPlayStart(System.currentTimeMillis());
            }
        }
    }

    /*
     * Cancelling the watchdog after it has fired earlier is harmless.
     */
    @Override
    public synchronized void onPaused()
    {
        // The guard makes repeated pause events no-ops; while buffering, onBufferingStart has
        // already recorded the play start time.
        if (getPlaybackState() != PlayerEvent.PAUSED) {
            super.onPaused();
            cancelWatchdog();

            if (getAdvert() != null && !isBuffering()) {
                getAdvert().setPlayStart(System.currentTimeMillis());
            }
        }
    }

    /**
     * When resuming from a pause, the watchdog is rescheduled; when not already playing, the poller is restarted if it
     * is not running.
     */
    @Override
    public synchronized void onResumed()
    {
        // Read once, so both checks below use the state from before super.onResumed runs.
        PlayerEvent state = getPlaybackState();

        if (state == PlayerEvent.PAUSED && !isBuffering()) {
            if (getAdvert() != null) {
                getAdvert().pause(System.currentTimeMillis());
                scheduleAdWatchdog(null);
            }
            else {
                // With no advert in progress, the break is given fallbackDuration to receive new
                // metadata.
                scheduleBreakWatchdog(fallbackDuration);
            }
        }

        if (state != PlayerEvent.PLAYING) {
            super.onResumed();

            if (adFetcher != null && !adFetcher.isStarted()) {
                adFetcher.start();
            }
        }
    }

    /**
     * Adds the ad breaks of a polled payload (a single VAST break or a VMAP playlist) and processes any pending
     * metadata.
     */
    private synchronized void onPlaybackUpdate(Payload payload)
    {
        // The payload expiry becomes the ping interval that later watchdog delays are derived
        // from.
        pingIntervalMillis = payload.getExpiry();

        if (payload.isLive()) {
            AdBreak ad = ((CachedSegment) payload).getSource();

            // A live break with no adverts is dropped, and this early return also leaves any
            // pending metadata waiting for a later payload.
            if (!ad.hasAdverts()) {
                return;
            }
            adbreaks.add(ad);

            Logger.logMasked(256, LogTags.getTag(), "Received " + ad.getAdverts().size()
                    + " adverts in VAST, new ad break size:" + adbreaks.size());
            
            for (TrackingListener l : getListenersFor("vast")) {
                l.onPlaybackEvent((CachedSegment) payload);
            }

            // Replayed only after the new break is in the list, so fireEventReport can find the
            // advert it names.
            if (pendingMetadata != null) {
                Logger.logMasked(32, LogTags.getTag(), "Process pending metadata: " + pendingMetadata);
                processMetadata(pendingMetadata);
                pendingMetadata = null;
            }
        }
        else {
            Iterator<AdBreak> it = ((AdPlaylist) payload).getAds().iterator();

            while (it.hasNext()) {
                AdBreak adbreak = it.next();

                // Breaks with neither adverts nor tracking events are dropped; breaks with
                // tracking events only get their breakStart and breakEnd pings scheduled at once
                // and are never queued; the rest are appended.
                if (!adbreak.hasAdverts() && !adbreak.hasTrackingEvents()) {
                    Logger.logWarning(LogTags.getTag(), "Discarding empty ad break");
                }
                else if (!adbreak.hasAdverts()){
                    scheduleReportPing(adbreak.getTrackingEvent("breakStart"));
                    scheduleReportPing(adbreak.getTrackingEvent("breakEnd"));
                }
                else {
                    adbreaks.add(adbreak);
                    
                    Logger.logMasked(256, LogTags.getTag(), "Processed "
                              + adbreak.getAdverts().size() + " adverts in VMAP ad break, new ad break size:"
                              + adbreaks.size());
                }
            }
            
            if (adbreaks.size() > 0) {
                // Vast listeners receive a segment built around the head of the list, which may be
                // an older break than those just added, with this payload's data and expiry.
                CachedSegment segment = new CachedSegment(adbreaks.get(0), payload.getData(),
                                                                  payload.getExpiry());
                for (TrackingListener l : getListenersFor("vast")) {
                    l.onPlaybackEvent(segment);
                 }
            }

            if (pendingMetadata != null) {
                Logger.logMasked(32, LogTags.getTag(), "Process pending metadata: " + pendingMetadata);
                processMetadata(pendingMetadata);
                pendingMetadata = null;
            }
        }
    }

    /**
     * Receives timed metadata from the metadata source.
     */
    private synchronized void receiveMetadata(MediaMetadata2 metadata)
    {
        // The identity hash tells sessions apart in the log when more than one is alive.
        Logger.logMasked(32, LogTags.getTag(), "(Session:" + Integer.toHexString(System.identityHashCode(this))
                                                             + ") Received metadata: "
                                                             + metadata + ", timestamp: " + metadata.getCreatedAt());

        processMetadata(metadata);
    }

    /**
     * Separated from {@link #receiveMetadata} to allow pending metadata to be processed after the ad breaks it refers
     * to have arrived.
     */
    private synchronized void processMetadata(MediaMetadata2 metadata)
    {
        // Metadata during buffering is ignored completely, including the watchdog reschedule,
        // because onBufferingEnd reschedules it.
        if (isBuffering()) {
            Logger.logWarning(LogTags.getTag(), "Playback buffering - should not be receiving timed metadata");
            return;
        }
        
        if (metadata == null || !metadata.isAdvert()) {
            Logger.logMasked(32, LogTags.getTag(), "Non-advert metadata: " + metadata);
            return;
        }

        // Rescheduled before the duplicate check, so repeated metadata for the same advert still
        // keeps its watchdog from firing.
        scheduleAdWatchdog(metadata);

        if (metadata.isDuplicateOf(lastMetadata)) {
            Logger.logMasked(32, LogTags.getTag(), "Duplicate metadata: " + metadata);
            return;
        }
        
        String mediaId = metadata.getMediaId();
        // A result of -1 means no queued break holds this media id.
        int nextAdvertIndex = fireEventReport(mediaId);

        if (nextAdvertIndex == -1) { // No ad/break available
            // Only first-of-sequence metadata is parked for replay when its break arrives; later
            // metadata for an unknown advert is just dropped.
            if (metadata.isFirstOfSequence()) {
               Logger.logMasked(32, LogTags.getTag(), "Pending metadata for advert: " + mediaId);
               pendingMetadata = metadata;
               lastMetadata = null;
            }

            startAdBreak();
            return;
        }

        // We can report on the next advert for tracking
        Advert ad = adbreaks.get(0).getAdverts().get(nextAdvertIndex);
        // Captured before startAdvert or endAdvert below replace the current advert.
        Advert current = getAdvert();

        if (canProcessMetadata(lastMetadata, metadata)) {
            lastMetadata = metadata;

            if (metadata.isFirstOfSequence()) {
                // Starting an advert ends the previous one as played and starts the head break if
                // none is active.
                startAdvert(ad, System.currentTimeMillis());
    
                /*
                 * Add duration to filler tracking and register for pause/resume
                 */
                if (ad.hasTracker()) {
                    ad.getLinear().getHolder().setEventReporter(this);
                    // Metadata duration is in seconds and the holder takes milliseconds; for
                    // example 15.2 s becomes 15200.
                    ad.getLinear().getHolder().setDuration(Math.round(metadata.getDuration() * 1000.0));
                }
            }
            else if (metadata.isEndOfSequence()) {
                // Only non-filler adverts end on end-of-sequence metadata; a filler ends through
                // the expiry check below or through its watchdog.
                if (current != null && !current.isFiller()) {
                    endAdvert(true);
                }
            }
            else {
                if (current != null) {
                    // An end-position update ends a filler once isFillerExpired holds; any other
                    // update fires pending events at the elapsed position, for example createdAt
                    // 10500 and start offset 10000 give 500, clamped at 0.
                    if (metadata.getPosition() == MediaMetadata2.Position.END && current.isFiller()
                            && isFillerExpired()) {
                        Logger.logMasked(512, LogTags.getTag(), "Filler expired, ending advert and break");
                        endAdvert(true);
                    } else {
                        firePendingTrackingEvents(Math.max(metadata.getCreatedAt() - current.getStartOffset(), 0L));
                    }
                }
                else {
                    startAdBreak();
                }
            }
        }
        else {
            // Out-of-sequence metadata is accepted as the new baseline and any parked metadata is
            // discarded.
            Logger.logMasked(32, LogTags.getTag(), "Metadata out of sequence");
            pendingMetadata = null;
            lastMetadata = metadata;

            if (current == null) {
                if (metadata.isFirstOfSequence()) {
                    startAdvert(ad, System.currentTimeMillis());
                }
                else {
                    // Non-first metadata with no advert in progress only gives the break
                    // fallbackDuration to recover.
                    scheduleBreakWatchdog(fallbackDuration);
                }
            }
            else if (!current.getAdSystemId().equals(ad.getAdSystemId())) {
                // advertEnd was not received for "current", so end it now and start the new ad
                endAdvert(false);

                // The unfinished advert is ended as not played; the new one starts only when this
                // metadata opens its sequence.
                if (metadata.isFirstOfSequence()) {
                    startAdvert(ad, System.currentTimeMillis());
                }
            }
        }
    }
    
    private void processManifest(HttpResponse2 response, String uri)
    {
        // The body is decoded with the platform default charset; M3U8 content goes to the HLS
        // parser with its URI, anything else to the DASH parser as bytes.
        String content = new String(response.getBody());
        Manifest manifest = null;
        
        if (isM3u8Playlist(content)) {
            Logger.logMasked(1, LogTags.getTag(), "Processing HLS master playlist: " + uri);
            
            uri.substring(0, uri.lastIndexOf("/"));
            manifest = HlsParser.parse(uri, content);
        }
        else {
            Logger.logMasked(1, LogTags.getTag(), "Processing DASH manifest: " + uri);
            manifest = DashParser.parse(content.getBytes());
        }
        
        // Success requires a parsed manifest with a non-empty analytics URL and uses the
        // one-argument state setter.
        if (manifest != null && !TextUtils.isEmpty(manifest.getAnalyticsUrl())) {
            setSecondaryUrl(manifest.getAnalyticsUrl());
            setPlayerUrl(manifest.getUrl());
            fallbackDuration = manifest.getPollInterval();
            setSessionState(SessionState.INITIALISED);
            Logger.logMasked(1, LogTags.getTag(), "Successful, url: " + getPlayerUrl());
        }
        else {
            // Without analytics, the fetched URI is played with code -10 unless the config gives a
            // player URL, which is used with code -12.
            if (TextUtils.isEmpty(getConfig().getPlayerUrl())) {
                setPlayerUrl(uri);
                setSessionState(SessionState.NO_ANALYTICS, -10);
            }
            else {
                setPlayerUrl(getConfig().getPlayerUrl());
                setSessionState(SessionState.NO_ANALYTICS, -12);
            }
            
            Logger.logWarning(LogTags.getTag(), "Playlist/manifest processing unsuccessful");
        }
    }

    /**
     * Replaces the asset, cache busting, content playhead and duration macros in a tracking pixel URL and sends the
     * request, through the protected connection if one is configured.
     */
    @Override
    void pingUrl(Advert ad, String eventName, final String pixelUrl, final SessionConfig config, int position)
    {
        // Missing advert, event name or pixel URL means no request is sent.
        if (ad == null || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(pixelUrl)) {
            return;
        }

        String assetUri = ad.getLinear().getAssetUri();
        // The content playhead is fixed; URL encoding turns it into 00%3A00%3A00.
        String contentPlayhead = "00:00:00";

        try {
            // If encoding throws, the raw asset URI and the plain playhead are used.
            assetUri = URLEncoder.encode(assetUri, "UTF-8");
            contentPlayhead = URLEncoder.encode("00:00:00", "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Random random = new Random();
        // nextInt(100000000) gives 0 to 99999999, so the cache buster ranges from 10000000 to
        // 109999999.
        String rando = Integer.toString(random.nextInt(100000000) + 10000000);
        // The formatted position fills the actual-duration macro without URL encoding, unlike the
        // asset URI and content playhead.
        String playhead = TimeUtils.formatMillis(position);

        String url = pixelUrl.replace("[ASSETURI]", assetUri).replace("[CACHEBUSTING]", rando)
                .replace("[CONTENTPLAYHEAD]", contentPlayhead).replace("[YO:ACTUAL_DURATION]", playhead);
        
        Logger.logMasked(16, LogTags.getTag(), "Ping report url: " + url);
        
        // With a connection provider the request runs on the calling thread and its elapsed time
        // is logged; a false result from shouldIntercept is logged as a failure. Otherwise the
        // request is handed to HttpRequestTask.
        RequestInterceptor protectedConnection = getConfig().getConnectionProvider();
        
        if (protectedConnection != null) {
            long time = System.currentTimeMillis();
            Logger.logMasked(2048, LogTags.getTag(), "START Protected Connection request for " + eventName);

            if (!protectedConnection.shouldIntercept(new HttpRequest(url,
                                                                     config.getSecondaryUrl(),
                                                                     config.getMaxRetries()))) {
                Logger.logError(LogTags.getTag(), "Protected Connection request FAILED for " + eventName
                                                          + "(" + (System.currentTimeMillis() - time) + "millis)");
            }
            
            Logger.logMasked(2048, LogTags.getTag(), "END Protected Connection request for "
                                     + eventName + "(" + (System.currentTimeMillis() - time) + "millis)");
        }
        else {
            HttpRequestTask.execute(new HttpRequest(url, config.getSecondaryUrl(), config.getMaxRetries()));
        }
    }

    /**
     * Schedule 'end break' in case we stop receiving timed metadata
     */
    private synchronized void scheduleBreakWatchdog(int interval)
    {
        // Only one watchdog exists at a time: the old one is cancelled even when no scheduler is
        // available to schedule the new one.
        cancelWatchdog();
        if (scheduler != null) {
            watchdogFuture = scheduler.schedule(new WatchdogTask(true),
                                                              interval, TimeUnit.MILLISECONDS);
            
            Logger.logMasked(1024, LogTags.getTag(), "Scheduled adbreak end watchdog timer: "
                                    + interval + "ms");
        }
    }

    /**
     * Schedule 'end advert' in case we stop receiving timed metadata
     * @param metadata latest metadata received, may be null
     */
    private synchronized void scheduleAdWatchdog(MediaMetadata2 metadata)
    {
        cancelWatchdog();
        
        if (scheduler != null) {
            // Null or non-end metadata gives half the ping interval, at least 2500 ms;
            // end-position metadata gives fallbackDuration.
            int delay = watchdogDelay(metadata);
            watchdogFuture = scheduler.schedule(new WatchdogTask(false),
                                                              delay, TimeUnit.MILLISECONDS);
            
            Logger.logMasked(1024, LogTags.getTag(), "Scheduled advert end watchdog timer: "
                               + delay + "ms");
        }
    }

    /**
     * Registers this session for timed metadata from the given source.
     */
    public void setMetadataSource(Observable2<MediaMetadata2> source)
    {
        // Each call replaces the stored listener, so shutdown removes only the most recent one;
        // metadata reaches the synchronized receiveMetadata on whatever thread the source notifies
        // from.
        metadataSource = source;
        timedMetadataListener = new Listener<MediaMetadata2>() {
            @Override
            public void onNotification(Notification2<MediaMetadata2> notification)
            {
                receiveMetadata(notification.getValue());
            }
        };
        
        metadataSource.addListener(timedMetadataListener);
    }
    
    /**
     * Releases the metadata listener, the watchdog timer and the ad poller.
     */
    @Override
    public synchronized void shutdown()
    {
        // The metadata listener is detached before the watchdog is cancelled and the poller shut
        // down, so new metadata cannot schedule another watchdog afterwards.
        super.shutdown();

        if (metadataSource != null) {
            metadataSource.removeListener(timedMetadataListener);
        }
        
        timedMetadataListener = null;
        cancelWatchdog();
        
        if (adFetcher != null) {
            adFetcher.shutdown();
            adFetcher = null;
        }
        
        Logger.logMasked(256, LogTags.getTag(), "resources released");
    }
}
