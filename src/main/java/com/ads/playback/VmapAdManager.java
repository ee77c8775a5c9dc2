/*
 * Drives ad-break and advert tracking for a session whose content and ad schedule come from a VMAP
 * document. loadAsync builds the manager on the shared executor, and fetchVmap downloads and
 * parses the document, keeps the usable breaks, sets the player URL and starts the session in one
 * of three states before notifying the caller. After that, each playhead update passed to
 * onPlaybackUpdate is matched against the break list. The current break and advert, held through
 * inherited getters and setters, are switched by startAdBreak, startAdvert, endAdvert and
 * removeListener, which send tracking pings and notify registered listeners. A start is ignored
 * while a break or advert is already set, so the matching end has to come first. pingUrl fills in
 * the URL macros and sends each ping.
 */
package com.ads.playback;

import android.text.TextUtils;

import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;
import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.VmapParser;
import com.g.events.EventRecord;
import com.g.events.PlayerEvent;
import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;
import com.g.c.http.HttpResponse2;
import com.g.c.http.RequestInterceptor;
import com.g.observer.Listener;
import com.g.observer.Notification2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VmapAdManager extends AnalyticsSession
{
    /**
     * Set from the parsed playlist's sequence value in fetchVmap, and stays zero until a parse
     * succeeds.
     */
    private int timeout;
    static final Pattern schemePattern = Pattern.compile("(.+?://)");

    /**
     * Returns at once, because construction and the VMAP fetch run on EXECUTOR. The listener gets
     * the new session from the HTTP callback whatever the outcome.
     */
    public static void loadAsync(final Listener<AnalyticsSession> listener, final SessionConfig config)
    {
        EXECUTOR.submit(new Runnable()
        {
            @Override
            public void run()
            {
                new VmapAdManager(config).fetchVmap(listener);
            }
        });
    }

    protected VmapAdManager(SessionConfig config)
    {
        super(config);
    }

    /**
     * Returns the first break in list order whose half-open span [start, start + duration) holds
     * the playhead. For start 10000 and duration 30000, 10000 matches and 40000 does not. A
     * zero-duration break never matches here, so findPreRollBreak handles those.
     */
    private synchronized AdBreak findBreakAt(long millis)
    {
        for (AdBreak adbreak : adbreaks)
            if (adbreak.getStartTime() <= millis && millis < (adbreak.getStartTime() + adbreak.getDuration()))
                return adbreak;

        return null;
    }

    /**
     * Read-only view over the live list, so breaks added later in fetchVmap show through it.
     */
    public List<AdBreak> getAdBreaks()
    {
        return Collections.unmodifiableList(adbreaks);
    }

    public int getTimeout()
    {
        return timeout;
    }

    /**
     * Handles four transitions: content to break, break to content, break to break, and advert to
     * advert inside the same break. The playhead is stored through the paused-duration setter.
     */
    private synchronized void onPlayheadUpdate(long playheadMillis)
    {
        // Kept before it is overwritten so that findPreRollBreak can test which zero-length breaks
        // fall between the last update and this one.
        long previousPaused = getPausedDurationMillis();

        setPausedDurationMillis(playheadMillis);

        // Null means the playhead is in content.
        AdBreak newBreak = findBreakAt(playheadMillis);

        // If we are currently not in a break
        if (getAdbreak() == null)
        {
            // zero-length breaks passed since the previous update report their start and end together
            AdBreak preroll = findPreRollBreak(previousPaused);

            if (preroll != null)
            {
                scheduleReportPing(preroll.getTrackingEvent("breakStart"));
                scheduleReportPing(preroll.getTrackingEvent("breakEnd"));
            }

            // Content to break. The break is set before startAdvert, and the first advert is
            // started even if the playhead is already past it. Later adverts are picked up by the
            // same-break branch on later updates.
            if (newBreak != null)
            {
                Logger.logMasked(128, LogTags.getTag(), "CONTENT -> BREAK (playhead:" + playheadMillis + ")");
                startAdBreak(newBreak);
                AdBreak adbreak = newBreak;
                // The break opens on its first advert in list order. A break without adverts
                // opens with no advert.
                if (!adbreak.getAdverts().isEmpty())
                    startAdvert(adbreak.getAdverts().get(0));
            }
        }
        else if (newBreak == null)
        {
            // Ending the advert first clears it and marks it inactive before removeListener checks
            // hasActiveAdvert for the breakEnd ping.
            Logger.logMasked(128, LogTags.getTag(), "BREAK -> CONTENT");
            endAdvert(getAdvert());
            removeListener(getAdbreak());
        }
        else if (newBreak != getAdbreak())
        {
            // Break to break with no content in between. The advert and the break are both cleared
            // first, because startAdBreak and startAdvert return early while one is still set.
            Logger.logMasked(128, LogTags.getTag(), "BREAK -> BREAK (playhead:" + playheadMillis + ")");
            endAdvert(getAdvert());
            removeListener(getAdbreak());
            startAdBreak(newBreak);
            if (!newBreak.getAdverts().isEmpty())
                startAdvert(newBreak.getAdverts().get(0));
        }
        else
        {
            // Same break. A gap between adverts, where findAdvertAt returns null, changes nothing.
            AdBreak oldBreak = getAdbreak();

            Advert newAdvert = oldBreak.findAdvertAt((int) playheadMillis);

            if (newAdvert != null)
            {
                if (newAdvert != getAdvert())
                {
                    Logger.logMasked(128, LogTags.getTag(), "ADVERT -> ADVERT");

                    endAdvert(getAdvert());
                    startAdvert(newAdvert);
                }
                else
                {
                    // Still inside the same advert, so tracking fires for the time elapsed within
                    // it, clamped at zero. With playhead 70000 and start offset 60000 this passes
                    // 10000.
                    firePendingTrackingEvents(Math.max(playheadMillis - getAdvert().getStartOffset(), 0));
                }
            }
        }
    }

    /**
     * The listener is notified after onSessionStart on every path: success, an unparseable body
     * and a failed request.
     */
    void fetchVmap(final Listener<AnalyticsSession> listener)
    {
        HttpRequest request = new HttpRequest(getConfig().getSourceUrl(), "",
                getConfig().getConnectTimeoutMillis(), getConfig().getReadTimeoutMillis(), getConfig().getTotalTimeoutMillis());

        HttpRequestTask.execute(request, new Listener<HttpResponse2>()
        {
            @Override
            public void onNotification(Notification2<HttpResponse2> notification)
            {
                final HttpResponse2 response = notification.getValue();
                if (response.isSuccess())
                {
                    byte[] vmapData = response.getBody();

                    // A result with no playlist, a zero sequence or no title counts as
                    // unparseable, and the session falls back to the source URL without analytics.
                    AdPlaylist playList = (AdPlaylist) VmapParser.parseVmap(vmapData, VmapAdManager.this, 0);
                    if (playList == null || playList.getSequence() == 0 || playList.getTitle() == null)
                    {
                        Logger.logMasked(1, LogTags.getTag(), "unable to parse VMAP data");
                        setPlayerUrl(getConfig().getSourceUrl());
                        onSessionStart(SessionState.NO_ANALYTICS, -10);
                    }
                    else
                    {
                        // we successfully parsed the VMAP data
                        String scheme = "http://";
                        Matcher myMatcher = schemePattern.matcher(getConfig().getSourceUrl());
                        if (myMatcher.find())
                        {
                            scheme = myMatcher.group(1);
                        }
                        else
                        {
                            Logger.logWarning(LogTags.getTag(), "Unable to match scheme in primary Url, assuming: " + scheme);
                        }

                        // Scheme, playlist source and title are joined with no separator added
                        // between them.
                        setPlayerUrl(scheme + playList.getSource() + playList.getTitle());
                        setTimeout(playList.getSequence());

                        // A break is dropped only when it has neither adverts nor tracking events.
                        // A break with tracking events alone is kept so its pings can still fire.
                        for (AdBreak newAdbreak : playList.getAds())
                        {
                            if ((newAdbreak.getAdverts().size() == 0) && newAdbreak.getTrackingEvents().isEmpty())
                            {
                                Logger.logWarning(LogTags.getTag(), "Discarding empty ad break");
                            }
                            else
                            {
                                adbreaks.add(newAdbreak);
                            }
                        }

                        Logger.logMasked(64, LogTags.getTag(), "\n--------------- AD BREAK PARSING SUMMARY ---------------");
                        for (AdBreak adBreak : adbreaks)
                            Logger.logMasked(64, LogTags.getTag(), adBreak.toString());
                        Logger.logMasked(64, LogTags.getTag(), "--------------- END PARSING SUMMARY ----------------\n");

                        // Initialised
                        onSessionStart(SessionState.INITIALISED, 0);
                    }
                }
                else
                {
                    Logger.logError(LogTags.getTag(), "VMAP request failed, url: " + getConfig().getSourceUrl() + ", status: " + response.getStatusCode() + ", error: " + response.getErrorCode());
                    int errorCode = response.getErrorCode().getCode();
                    // A non-zero transport error code wins. Otherwise the HTTP status is reported,
                    // so error code 0 with status 404 gives 404.
                    onSessionStart(SessionState.NOT_INITIALISED, errorCode == 0 ? response.getStatusCode() : errorCode);
                }

                // Notify client that VMAP has been fetched/parsed.
                listener.onNotification(new Notification2<AnalyticsSession>(VmapAdManager.this));
            }
        });
    }

    /**
     * Finds the first zero-length break the playhead crossed since the last update, where previous
     * <= start < current. For example, previous 4000, current 5500 and start 5000 match. The
     * second test catches a break at 0 when both updates are at 0, where the crossing test cannot
     * hold.
     */
    private AdBreak findPreRollBreak(long previousPaused)
    {
        for (AdBreak adBreak : adbreaks)
        {
            if (adBreak.getDuration() == 0)
            {
                if ((previousPaused <= adBreak.getStartTime()) && (getPausedDurationMillis() > adBreak.getStartTime()))
                {
                    return adBreak;
                }
                else if ((previousPaused == 0) && (getPausedDurationMillis() == 0) && (adBreak.getStartTime() == 0))
                {
                    return adBreak;
                }
            }
        }

        return null;
    }

    /**
     * Ends the current break. breakEnd is pinged only if the break still has an active advert at
     * this moment. "breakend" listeners receive the ending break, even null. Clearing the break
     * lets startAdBreak accept the next one.
     */
    private synchronized void removeListener(AdBreak removeBreak)
    {
        if (removeBreak != null && removeBreak.hasActiveAdvert())
            scheduleReportPing(removeBreak.getTrackingEvent("breakEnd"));

        Collection<TrackingListener> breakListeners = getListenersFor("breakend");
        for (TrackingListener client : breakListeners)
            client.onAdbreakEnd(removeBreak);

        setAdbreak(null);
    }

    /**
     * Does nothing while a break is current. Otherwise the break becomes current, breakStart is
     * pinged if any of its adverts is active, and then "breakstart" listeners are told. The method
     * is not synchronized itself, but its only caller holds the lock.
     */
    private void startAdBreak(AdBreak newBreak)
    {
        if (getAdbreak() != null)
        {
            return;
        }

        setAdbreak(newBreak);

        if (newBreak != null && newBreak.hasActiveAdvert())
            scheduleReportPing(newBreak.getTrackingEvent("breakStart"));

        Collection<TrackingListener> breakListeners = getListenersFor("breakstart");
        for (TrackingListener client : breakListeners)
            client.onAdbreakStart(newBreak);
    }

    /**
     * For an active advert, fires pending tracking up to its offset plus getDuration() times 1000.
     * It then notifies "advertend" listeners, deactivates the advert and clears it. Because of the
     * deactivation, a later startAdvert for the same advert notifies listeners but fires no
     * tracking.
     */
    private synchronized void endAdvert(Advert theAdvert)
    {
        if (theAdvert != null && theAdvert.isActive())
            firePendingTrackingEvents(getAdvert().getStartOffset() + (getAdvert().getDuration() * 1000));

        Collection<TrackingListener> advertListeners = getListenersFor("advertend");
        for (TrackingListener client : advertListeners)
            client.onAdvertEnd(theAdvert);

        if (theAdvert != null)
            theAdvert.setActive(false);

        setAdvert(null);
    }

    /**
     * Does nothing while an advert is current. Listeners are told before any tracking fires, and
     * only an active advert fires its current tracking events and those pending at offset 0.
     */
    private void startAdvert(Advert theAdvert)
    {
        if (getAdvert() != null)
        {
            return;
        }

        setAdvert(theAdvert);

        Collection<TrackingListener> advertListeners = getListenersFor("advertstart");
        for (TrackingListener client : advertListeners)
            client.onAdvertStart(theAdvert);

        if (theAdvert != null && theAdvert.isActive())
        {
            fireCurrentAdvertTrackingEvents();

            firePendingTrackingEvents(0);
        }
    }

    /**
     * Playhead updates are applied to break and advert state before the superclass sees the
     * record, so it observes the updated current break and advert.
     */
    @Override
    protected synchronized void onPlaybackUpdate(EventRecord eventRecord)
    {
        if (eventRecord.getEvent() == PlayerEvent.PLAYHEAD_UPDATE)
        {
            onPlayheadUpdate(eventRecord.getValue());
        }
        super.onPlaybackUpdate(eventRecord);
    }

    /**
     * Fills in the four macros of a tracking URL and sends it through the configured
     * RequestInterceptor, or through HttpRequestTask when none is set. A null advert, or an empty
     * name or URL, sends nothing.
     */
    @Override
    void pingUrl(Advert advert, String name, String url, SessionConfig config, int currentPosition)
    {
        if (advert == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(url))
        {
            return;
        }

        String assetUri = advert.getLinear().getAssetUri();
        // The content playhead comes from the paused-duration value, which onPlayheadUpdate
        // overwrites with each playhead.
        String playheadTime = TimeUtils.formatMillis(getPausedDurationMillis());
        try
        {
            assetUri = URLEncoder.encode(assetUri, "UTF-8");
            playheadTime = URLEncoder.encode(playheadTime, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this path is not expected. If it is
            // taken, the unencoded values are substituted.
            e.printStackTrace();
        }
        // Gives a value from 10000000 to 109999999: nextInt(100000000) yields 0 to 99999999, and
        // the offset is added.
        String cacheBusting = Integer.toString(new Random().nextInt(1000 * 100000) + 10000000);
        // Formats the currentPosition argument for the [YO:ACTUAL_DURATION] macro.
        String durationMillis = TimeUtils.formatMillis(currentPosition);

        // Each replace substitutes every occurrence, and a macro absent from the URL leaves it
        // unchanged.
        url = url.replace("[ASSETURI]", assetUri);
        url = url.replace("[CACHEBUSTING]", cacheBusting);
        url = url.replace("[CONTENTPLAYHEAD]", playheadTime);
        url = url.replace("[YO:ACTUAL_DURATION]", durationMillis);

        Logger.logMasked(16, LogTags.getTag(), "PingUrl: " + url);

        RequestInterceptor connectionProvider = getConfig().getConnectionProvider();
        // With an interceptor, the call is timed and a false result from shouldIntercept is logged
        // as a failed request. Nothing is retried here.
        if (connectionProvider != null)
        {
            long startMillis = System.currentTimeMillis();
            Logger.logMasked(2048, LogTags.getTag(), "START Protected Connection request for " + name);
            // Call back to fetch data
            if (!connectionProvider.shouldIntercept(new HttpRequest(url, config.getSecondaryUrl(), config.getMaxRetries())))
            {
                long failedAfter = System.currentTimeMillis() - startMillis;
                Logger.logError(LogTags.getTag(), "Protected Connection request FAILED for " + name + "(" + failedAfter + "millis)");
            }
            Logger.logMasked(2048, LogTags.getTag(), "END Protected Connection request for " + name + "(" + (System.currentTimeMillis() - startMillis) + "millis)");
        }
        else
        {
            HttpRequestTask.execute(new HttpRequest(url, config.getSecondaryUrl(), config.getMaxRetries()));
        }
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }
}
