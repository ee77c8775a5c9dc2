/*
 * Follows a live stream's ad breaks for one playback session and sends tracking pings as the
 * playhead enters and leaves breaks and adverts. A session is built on the shared EXECUTOR, either
 * from a manifest that was already fetched or by fetching the primary manifest itself, and is then
 * handed to the caller's listener. initManifest sets up a playlist poller whose payloads go to
 * handlePayload, which adds new ad breaks and drops expired ones from the shared adbreaks list.
 * Player events reach onPlaybackUpdate, which detects seeks and then drives the break and advert
 * transitions in updatePlayhead. Most state-changing methods are synchronized on the session, so
 * payload handling and playhead updates never interleave.
 */
package com.ads.playback;

import android.text.TextUtils;

import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.AnalyticPoller;
import com.g.a.playlist.DashParser;
import com.g.a.playlist.HlsParser;
import com.g.a.playlist.Manifest;
import com.g.a.playlist.Payload;
import com.g.a.playlist.PausePoller;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;
import com.velnodex.analytics.model.TrackingEvents;
import com.g.events.EventRecord;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Analytics session that polls for ad break updates, tracks the playhead
 * against the known ad breaks and sends tracking pings.
 * @see AnalyticsSession
 */
public class AdBreakPlayer extends AnalyticsSession
{

    /**
     * Set only once, from the live edge of the first playlist received; later offsets are measured
     * from it.
     */
    private Date windowStart;
    /**
     * Replaced by each playlist's valid-until time.
     */
    private Date windowEnd;
    /**
     * Replaced by each playlist's valid-from time; ad breaks ending at or before this offset are
     * dropped.
     */
    private Date liveEdge;
    /**
     * Created in initManifest but not started there; onResumed starts it, and shutdown stops and
     * clears it.
     */
    private AnalyticPoller beaconLoader;
    private String manifestUrl;
    /**
     * Exists only when the manifest has a pause URL; it runs while playback is paused.
     */
    private PausePoller heartbeatTimer;

    /**
     * Uses a manifest that was already fetched, building the session on EXECUTOR; the listener is
     * always notified once, with a session that is initialised or one that carries the failure
     * code.
     */
    static void createAsync(final Listener<AnalyticsSession> listener, final SessionConfig config, final Manifest manifest, final TransferDetails details)
    {
        Runnable manifestTask = new Runnable() 
        {
            @Override
            public void run() 
            {
                AdBreakPlayer adBreakPlayer = new AdBreakPlayer(listener,config);
                if(details.isFailed() || manifest == null)
                {
                    // A zero error code means the transfer layer reported no error of its own, so
                    // the HTTP status code is used instead.
                    int errorCode = details.getErrorCode().getCode();
                    if (errorCode == 0)
                    {
                        errorCode = details.getStatusCode();
                    }
                    adBreakPlayer.setPingTimeout(errorCode);
                    
                    Logger.logError(LogTags.getTag(), "LivePause proxy initialisation failed ("+adBreakPlayer.getSuppressedCount()+")");
                    listener.onNotification(new Notification2<AnalyticsSession>(adBreakPlayer));
                }
                else
                {
                    adBreakPlayer.handleManifest(manifest, listener);
                }
            }
        };
        EXECUTOR.submit(manifestTask);
    }

    /**
     * Builds the session on EXECUTOR and leaves fetching and parsing the primary manifest to it;
     * the listener is notified from the HTTP callback.
     */
    static void createAsync(final Listener<AnalyticsSession> listener, final SessionConfig config)
    {
        Runnable primaryTask = new Runnable()
        {
            @Override
            public void run()
            {
                AdBreakPlayer adBreakPlayer = new AdBreakPlayer(listener, config);
                adBreakPlayer.fetchPrimaryManifest(listener);
            }
        };
        EXECUTOR.submit(primaryTask);
    }

    AdBreakPlayer(Listener<AnalyticsSession> listener, SessionConfig config)
    {
        super(config);
    }

    /*
     * Non-public methods
     */
    private synchronized AdBreak findAdBreak(long playhead)
    {
        for(AdBreak ab:adbreaks)
        {
            if(ab.getStartTime() <= playhead && playhead < ab.getStartTime() + ab.getDuration())
            {
                return ab;
            }
        }
        return null;
    }

    /**
	 * Gets the epoch time of the start of the window, or 0 if no playlist has been received yet.
	 */
	public long getWindowStart()
	{
		// Zero also stands in when windowStart is unset, so the offsets below then become absolute
		// times.
		return windowStart !=null ? windowStart.getTime():0;
	}
	
    /**
	 * Gets the end of the window relative to the window start.
	 */
	public long getWindowEndOffset()
	{
		// For example, a start of 1000000 and an end of 1060000 give 60000. If the end is unset
		// while the start is set, the result is negative.
		long duration = windowEnd !=null ?windowEnd.getTime():0;
		return duration - getWindowStart();
	}
	
    /**
	 * Gets the live edge relative to the window start.
	 * 
	 * @return the live edge offset in milliseconds.
	 */
	public long getLiveEdgeOffset()
	{
		long edge = liveEdge != null ? liveEdge.getTime(): 0;
		return edge - getWindowStart();
	}
    
    /*
     * Non-public methods
     */
    private synchronized void updatePlayhead(long playhead)
    {
        Logger.logMasked(128, LogTags.getTag(), "playhead: " + playhead);
        // Stores the playhead first; onPlaybackUpdate reads it back as the previous position on
        // the next update, and pingUrl uses it as the content playhead.
        setPausedDurationMillis(playhead);
        AdBreak next = findAdBreak(playhead);
        if(getAdbreak() == null)
        {
            if(next != null)
            {
                Logger.logMasked(128, LogTags.getTag(), "CONTENT -> BREAK (playhead:" + playhead + ")");
                startAdBreak(next);
                // The advert lookup takes an int, so the long playhead is cast; findAdvertAt may
                // return null, and startAd accepts that.
                startAd(next.findAdvertAt((int)playhead));
            }
        }
        else
        {
            if(next == null)
            {
                Logger.logMasked(128, LogTags.getTag(), "BREAK -> CONTENT (playhead:" + playhead + ")");
                endAd(getAdvert());
                endAdBreak(getAdbreak());
            }
            else if(next != getAdbreak())
            {
                Logger.logMasked(128, LogTags.getTag(), "BREAK -> BREAK (playhead:" + playhead + ")");
                endAd(getAdvert());
                endAdBreak(getAdbreak());
                startAdBreak(next);
                startAd(next.findAdvertAt((int)playhead));
            }
            else
            {
                // If the playhead is in the same break but in no advert, such as a gap between
                // adverts, nothing changes and the current advert stays set.
                Advert next1 = getAdbreak().findAdvertAt((int)playhead);
                if(next1 != null)
                {
                    if(next1 != getAdvert())
                    {
                        Logger.logMasked(128, LogTags.getTag(), "ADVERT -> ADVERT (playhead:" + playhead + ")");
                        endAd(getAdvert());
                        startAd(next1);
                    }
                    else
                    {
                        // Fires events that fall due at the offset inside the advert, clamped at
                        // zero. For example, a playhead of 12500 and an advert starting at 10000
                        // give 2500.
                        firePendingTrackingEvents(Math.max(playhead-getAdvert().getStartOffset(), 0));
                    }
                }
            }
        }      
    }
    
    /**
     * Sets the session state from the manifest: with no manifest or no analytics URL there are no
     * analytics; otherwise the poller is created, and the pause URL decides whether the pause
     * poller exists.
     */
    private void initManifest(Manifest manifest)
    {
        // no manifest: analytics are not available
        if(manifest == null)
        {
            onSessionStart(SessionState.NO_ANALYTICS, 0);
            return;
        }
        
        setSecondaryUrl(manifest.getAnalyticsUrl());
        if(TextUtils.isEmpty(getSecondaryUrl()))
        {
            onSessionStart(SessionState.NO_ANALYTICS, 0);
        }
        else
        {
            if(getConfig().isSecure())
            {
                // Rewrites every "http:" in the analytics URL when the config requires a secure
                // connection.
                setSecondaryUrl(getSecondaryUrl().replace("http:", "https:"));
            }
            Logger.logMasked(256, LogTags.getTag(), "Analytics URL:" + getSecondaryUrl());
            
            setPlayerUrl(manifest.getUrl());
            beaconLoader = new AnalyticPoller(getSecondaryUrl(), this);
            // Each payload from the poller goes into handlePayload, which casts it to AdPlaylist.
            beaconLoader.addListener(new Listener<Payload>() {
                
                @Override
                public void onNotification(Notification2<Payload> notification)
                {
                    handlePayload(notification.getValue() );
                }
            });
            
            manifestUrl = manifest.getPauseUrl();
            if(TextUtils.isEmpty(manifestUrl))
            {
                // An empty pause URL still initialises the session, but with -11 in place of 0;
                // handleManifest and fetchPrimaryManifest test for this same value.
                onSessionStart(SessionState.INITIALISED, -11);
            }
            else
            {
                onSessionStart(SessionState.INITIALISED, 0);
                heartbeatTimer = new PausePoller(manifestUrl);
            }
        }
    }

    private void handleManifest(Manifest manifest, final Listener<AnalyticsSession> listener )
    {
        initManifest(manifest);
        
        
        // -11 is the value initManifest passes to onSessionStart when the manifest has no pause
        // URL; in that case a LiveProxySession is delivered in place of this session.
        if(getSuppressedCount() == -11)
        {
            //LIVE Pause
            LiveProxySession liveSession = new LiveProxySession(getConfig(), getSecondaryUrl(), getPlayerUrl());
            liveSession.onSessionStart(SessionState.INITIALISED, -11);
            listener.onNotification(new Notification2<AnalyticsSession>(liveSession));
        }
        else
        {
            listener.onNotification(new Notification2<AnalyticsSession>(this));
        }

    }
    
    /**
     * Fetches the source URL with the configured connect, read and total timeouts, then parses it
     * and starts the session the same way handleManifest does; on failure the session is delivered
     * in the NOT_INITIALISED state.
     */
    private void fetchPrimaryManifest(final Listener<AnalyticsSession> listener )
    {
        HttpRequest request = new HttpRequest(getConfig().getSourceUrl(), getConfig().getSecondaryUrl(), getConfig().getConnectTimeoutMillis(), getConfig().getReadTimeoutMillis(), getConfig().getTotalTimeoutMillis());
        final AdBreakPlayer session = this;
        
        HttpRequestTask.execute(request, new Listener<HttpResponse2>() {

            @Override
            public void onNotification(Notification2<HttpResponse2> notification)
            {
                HttpResponse2 response = notification.getValue();
                if (response.isSuccess())
                {
                    String url;
                    
                    // When the response carries no URL, the configured source URL names the
                    // manifest, both for parsing and for any LiveProxySession.
                    if (response.getUrl() == null)
                    {
                        url = getConfig().getSourceUrl();
                    }
                    else
                    {
                        url = response.getUrl();
                    }

                    Manifest manifest = parseManifest(response, url);
                    initManifest(manifest);
                    if(getSuppressedCount() == -11)
                    {
                        //LIVE Pause
                        LiveProxySession liveSession = new LiveProxySession(getConfig(), getSecondaryUrl(), url);
                        liveSession.onSessionStart(SessionState.INITIALISED, -11);
                        listener.onNotification(new Notification2<AnalyticsSession>(liveSession));
                    }
                    else
                    {
                        listener.onNotification(new Notification2<AnalyticsSession>(session));
                    }
                }
                else
                {
                    Logger.logError(LogTags.getTag(), "Primary Url request failed: " + getConfig().getSourceUrl() + ", status: " + response.getStatusCode() +", error: " + response.getErrorCode());

                    // Same fallback as in createAsync: a zero error code gives way to the HTTP
                    // status code.
                    int errorCode = response.getErrorCode().getCode();
                    if (errorCode == 0)
                    {
                        errorCode = response.getStatusCode();
                    }
                    //ERROR: proxy initialisation failed
                    onSessionStart(SessionState.NOT_INITIALISED, errorCode);    
                    listener.onNotification(new Notification2<AnalyticsSession>(session));
                }
            }
        });
    }
    
    private Manifest parseManifest(HttpResponse2 response, String url)
    {
        // The body is decoded with the platform default charset, and isM3u8Playlist decides
        // between the HLS and DASH parsers; DASH gets the text encoded back to bytes.
        String data = new String(response.getBody());
        if (isM3u8Playlist(data))
        {
            Logger.logMasked(2, LogTags.getTag(), "Processing HLS master playlist: " + url);
            String baseUrl = url.substring(0, url.lastIndexOf("/"));
            return HlsParser.parse(url, data);
        }
        else
        {
            Logger.logMasked(2, LogTags.getTag(), "Processing DASH manifest: " + url);
            return DashParser.parse(data.getBytes());
        }

    }

    /**
     * Sends the breakEnd ping only when that event exists and isModified; listeners are notified
     * even for a null break, and the current break is always cleared.
     */
    private synchronized void endAdBreak(AdBreak adbreak)
    {
        if(adbreak !=null )
        {
            TrackingEvents pauseEvent = adbreak.getTrackingEvent("breakEnd");
            if(pauseEvent != null && pauseEvent.isModified())
            {
                scheduleReportPing(pauseEvent);
            }
        }
        for(TrackingListener listener: getListenersFor("breakend"))
        {
            listener.onAdbreakEnd(adbreak);
        }
        
        setAdbreak(null);
    }
    
    /**
     * Does nothing while a break is current, so callers must end the old break first.
     */
    private void startAdBreak(AdBreak adbreak)
    {
        if(getAdbreak()!= null)
        {
            return;
        }
        setAdbreak(adbreak);
        if(adbreak != null )
        {
            TrackingEvents pauseEvent = adbreak.getTrackingEvent("breakStart");
            if(pauseEvent != null && pauseEvent.isModified())
            {
                scheduleReportPing(pauseEvent);
            }
            
        }
        for(TrackingListener listener: getListenersFor("breakstart"))
        {
            listener.onAdbreakStart(adbreak);
        }
    }
    
    /**
     * If the advert is still active, fires its remaining events up to its start offset plus its
     * duration times 1000. It is then marked inactive so those events are not replayed, and the
     * current advert is cleared.
     */
    private synchronized void endAd(Advert current)
    {
        if(current != null && current.isActive())
        {
            // Reads the offsets from getAdvert() rather than from current; updatePlayhead always
            // passes getAdvert() here.
            firePendingTrackingEvents(getAdvert().getStartOffset() + getAdvert().getDuration() * 1000);
        }
        
        for(TrackingListener listener: getListenersFor("advertend"))
        {
            listener.onAdvertEnd(current);
        }
        if(current != null )
        {
            current.setActive(false);
        }
        
        setAdvert(null);
    }

    /**
     * Does nothing while an advert is current. Listeners hear about the new advert even when it is
     * null, but tracking events fire only for an active advert, which lets seek handling silence
     * adverts it has marked inactive.
     */
    private void startAd(Advert next)
    {
        if(getAdvert()!= null)
        {
            return;
        }
        setAdvert(next);
        for(TrackingListener listener: getListenersFor("advertstart"))
        {
            listener.onAdvertStart(next);
        }
        
        if(next != null && next.isActive())
        {
            fireCurrentAdvertTrackingEvents();
            firePendingTrackingEvents(0);
        }
        
    }

    /*
     * Overridden AnalyticsSession methods
     */
    @Override
    public synchronized void onPaused()
    {
        // The state is captured before super.onPaused changes it, so the log can show both the old
        // and the new state.
        PlayerEvent curr = getPlaybackState();
        super.onPaused();
        if(heartbeatTimer != null)
        {
            heartbeatTimer.start();
        }
        Logger.logMasked(256, LogTags.getTag(), "Current state: " + curr + ", New state: " + getPlaybackState());
    }

    @Override
    public synchronized void onResumed()
    {
        PlayerEvent curr = getPlaybackState();
        // A resume while already PLAYING changes nothing; otherwise the pause poller stops if
        // playback was paused.
        if( curr != PlayerEvent.PLAYING)
        {
            if(curr == PlayerEvent.PAUSED)
            {
                if(heartbeatTimer != null)
                {
                    heartbeatTimer.stop();
                }
            }
            super.onResumed();
            // restart playlist polling if it is not running
            if(beaconLoader != null && !beaconLoader.isStarted())
            {
                beaconLoader.start();
            }
        }

        Logger.logMasked(256, LogTags.getTag(), "Current state: " + curr + ", New state: " + getPlaybackState());
    }

    
    @Override
    protected synchronized void onPlaybackUpdate(EventRecord event)
    {
        if(event.getEvent() == PlayerEvent.PLAYHEAD_UPDATE)
        {
            Logger.logMasked(128, LogTags.getTag(), "New position:" + event.getValue());
            // While paused, the stored previous position is left alone, so the first update after
            // resuming is compared with the position before the pause.
            if( getPlaybackState() != PlayerEvent.PAUSED )
            {
                setLastPlayheadMillis(getPausedDurationMillis());
            }
            long playhead = event.getValue();
            // A jump of more than 1000 ms from the previous position counts as a seek; the first
            // update, while the previous position is still zero, never does. For example, 5000
            // then 20000 differ by 15000, so handlePostSeek runs before updatePlayhead, and
            // adverts it deactivates then start without pings.
            if(getLastPlayheadMillis() != 0 && Math.abs(playhead - getLastPlayheadMillis()) > 1000)
            {
                handlePostSeek(playhead);
            }
            updatePlayhead(playhead);
        }
        super.onPlaybackUpdate(event);
    }
    
    
    /*
     * VMAP updates handlers
     */
    private synchronized void handlePayload(Payload payload)
    {
        AdPlaylist playlist = (AdPlaylist)payload;
        
        liveEdge = playlist.getValidFrom();
        windowEnd = playlist.getValidUntil();
        if(windowStart == null)
        {
            // The first valid-from time fixes the window start, so the offsets from the first
            // payload are zero for the live edge.
            windowStart = liveEdge;
        }		
        List<AdBreak> result = playlist.getAds();
        if(result.isEmpty())
        {
            Logger.logMasked(64, LogTags.getTag(), "Received no new ad breaks, new window size:" + playlist.getSequence() + ", start:" + getLiveEdgeOffset() + ", end:" + getWindowEndOffset());
        }
        else
        {
            Logger.logMasked(64, LogTags.getTag(), "Received: " + result.size() + " new ad breaks, new window size:" + playlist.getSequence() + ", start:" + getLiveEdgeOffset() + ", end:" + getWindowEndOffset());
        }
    
        for(AdBreak ab:result)
        {
            //discard ad breaks with no adverts or tracking events
            if(ab.getAdverts().isEmpty() && ab.getTrackingEvents().isEmpty())
            {
                Logger.logWarning(LogTags.getTag(), "Discarding empty ad break");
                continue;
            }
            Logger.logMasked(64, LogTags.getTag(), "New Ad break, start:" + ab.getStartTime() + ", duration:" + ab.getDuration());
            adbreaks.add(ab);
        }

        // Walks the list backwards so removing by index never skips the next element.
        for(int i = adbreaks.size() - 1; i>=0; i--)
        {
            AdBreak ab = adbreaks.get(i);
            // A break is dropped once its end is at or before the live edge offset. For example, a
            // break at 0 lasting 30000 goes when the live edge offset reaches 30000.
            if(ab.getStartTime() + ab.getDuration() <= getLiveEdgeOffset())
            {
                Logger.logMasked(64, LogTags.getTag(), "Removing adbreak, start:" + ab.getStartTime() + ", duration:" + ab.getDuration());
                
                // If the dropped break holds the stored playhead, its advert is made inactive so
                // no end events fire, and the break is ended before it leaves the list.
                AdBreak current  = findAdBreak(getPausedDurationMillis());
                if(ab == current)
                {
                    Logger.logMasked(64, LogTags.getTag(), "Removing the current adbreak ");
                    Advert curAdvert = current.findAdvertAt((int)getPausedDurationMillis());
                    if(curAdvert != null)
                    {
                        curAdvert.setActive(false);
                    }
                    endAdBreak(ab);    
                }
                adbreaks.remove(i);
            }
        }
        for(TrackingListener listener: getListenersFor("vmap"))
        {
            listener.onManifestEvent(playlist);
        }
    }

    /**
     * Runs before updatePlayhead on a seek and only changes which adverts are active; the
     * transitions themselves still happen in updatePlayhead.
     */
    private synchronized void handlePostSeek(long playhead)
    {
        
        long oldPlayhead = getLastPlayheadMillis();
        Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: " + oldPlayhead + " -> " + playhead);
        if(getAdbreak() == null)
        {
            seekIntoAdBreak(playhead);
        }
        else
        {
            seekBetweenBreaks(oldPlayhead, playhead);
        }

    }
    
    private void seekIntoAdBreak(long playhead)
    {
        // called while not in an ad break
        AdBreak next = findAdBreak(playhead);
        if(next != null)
        {
            Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: CONTENT -> BREAK");
            Advert target = next.findAdvertAt((int)playhead);
            if(target != null )
            {
                // Landing more than 500 ms after an advert starts silences all of its tracking.
                // For example, with an advert starting at 30000, a seek to 30400 keeps it active,
                // while a seek to 31000 does not.
                if((playhead - target.getStartOffset()) > 500)
                {
                    target.setActive(false);// do not fire start or any other tracking events
                }
            }
        }
        else//skip into content
        {
            Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: within content");
            
        }
    }
    
    private void seekBetweenBreaks(long oldPlayhead, long playhead)
    {
        // called while in an ad break
        AdBreak next = findAdBreak(playhead);
        if(next == null)
        {
            Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: BREAK -> CONTENT");
            // The advert the seek left is found at the old playhead and silenced, so ending it
            // later sends no pending events.
            Advert target = getAdbreak().findAdvertAt((int)oldPlayhead);
            if(target != null)
            {
                target.setActive(false);
            }
        }
        else
        {
            if(next != getAdbreak())
            {   //seek to another ad break
                Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: BREAK -> BREAK");
                Advert target = getAdbreak().findAdvertAt((int)oldPlayhead);
                if(target != null)
                {
                    target.setActive(false);
                }
                target = next.findAdvertAt((int)playhead);
                if(target != null)
                {
                    if((playhead - target.getStartOffset()) > 500)
                    {
                        target.setActive(false);
                    }
                }
            }
            else
            {
                seekWithinAdvert(playhead);
            }
        }
    }

    /**
     * Within the same break, the current advert is always silenced; the target advert is also
     * silenced when it differs from the current one and the playhead is more than 500 ms past its
     * start.
     */
    private void seekWithinAdvert(long playhead)
    {
        Advert target = getAdbreak().findAdvertAt((int)playhead);
        if(target != null)
        {
            if(getAdvert() != null)
            {
                getAdvert().setActive(false);
            }
            if(target != getAdvert())
            {
                Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: ADVERT -> ADVERT");
                if((playhead - target.getStartOffset()) > 500)
                {
                    target.setActive(false);
                }
            }
            else
            {
                Logger.logMasked(128, LogTags.getTag(), "handlePostSeek: within advert");
            }
            
        }
    }
    
    /*
     * Tracking ping handlers
     */
    @Override
    void pingUrl( Advert advert, String name, String url, SessionConfig config, int assetTotalDuration)
    {
        // Null adverts and empty names or URLs are skipped without any request.
        if(advert == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(url))
        {
            return;
        }

        String macro_uri = advert.getLinear().getAssetUri();
        // nextInt(100000000) gives 0 to 99999999, so the cache buster runs from 10000000 to
        // 109999999.
        String macro_cb = Integer.toString( new Random().nextInt(100000000) + 10000000 );
        String macro_cursor = TimeUtils.formatMillis(getPausedDurationMillis());
        String macro_dur = TimeUtils.formatMillis(assetTotalDuration);

        try {
            // UTF-8 is a standard charset, so these calls succeed; only the asset URI and the
            // playhead are encoded, while the duration is inserted as formatted.
            macro_uri = URLEncoder.encode(macro_uri, "UTF-8");
            macro_cursor = URLEncoder.encode(macro_cursor, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // String.replace swaps every literal occurrence of each macro, and macros not present
        // leave the URL unchanged.
        String pauseUrl = url .replace("[ASSETURI]", macro_uri);
        pauseUrl = pauseUrl .replace("[CACHEBUSTING]", macro_cb);
        pauseUrl = pauseUrl .replace("[CONTENTPLAYHEAD]", macro_cursor);
        pauseUrl = pauseUrl .replace("[YO:ACTUAL_DURATION]", macro_dur);
        Logger.logMasked(16, LogTags.getTag(), "PingUrl: " + pauseUrl);

        RequestInterceptor connectionProvider = getConfig().getConnectionProvider();
        if(connectionProvider != null)
        {
            long pingStartMillis = System.currentTimeMillis();
            Logger.logMasked(2048, LogTags.getTag(), "START Protected Connection request for " + name);
            
            // With a connection provider, the ping goes through shouldIntercept on the calling
            // thread and a false result is logged as a failure. Otherwise HttpRequestTask sends it
            // without waiting for the result. Both routes take the secondary URL and retry count
            // from the config parameter.
            boolean pingFailed = !connectionProvider.shouldIntercept(new HttpRequest(pauseUrl, config.getSecondaryUrl(), config.getMaxRetries()));
            if(pingFailed)
            {
                long failedMillis = System.currentTimeMillis() - pingStartMillis;
                Logger.logError(LogTags.getTag(), "Protected Connection request FAILED for " + name + "(" + failedMillis + "millis)");
            }

            // The variable is reused to hold the elapsed time of the ping.
            pingStartMillis = System.currentTimeMillis() - pingStartMillis;
            Logger.logMasked(2048, LogTags.getTag(), "END Protected Connection request for " + name + "(" + pingStartMillis + "millis)");

        }
        else
        {
            HttpRequestTask.execute(new HttpRequest(pauseUrl, config.getSecondaryUrl(), config.getMaxRetries()));
        }

    }
    
    @Override
    public synchronized void shutdown() 
    {
        // Both pollers are cleared after shutdown, so the null checks in onPaused and onResumed
        // skip them if those are called later.
        super.shutdown();
        
        if(beaconLoader != null)
        {
            beaconLoader.shutdown();
            beaconLoader = null;
        }
        if(heartbeatTimer != null)
        {
            heartbeatTimer.shutdown();
            heartbeatTimer = null;
        }
        Logger.logMasked(256, LogTags.getTag(), "resources released");
    }
}
