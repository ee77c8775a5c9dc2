/*
 * Writes each tracking callback to the Android log under the shared tag, for debugging. Three
 * chainable setters pick extra detail: raw playlist or segment text, and the ad breaks and adverts
 * inside it. Playlist and segment text go through the same splitting and per-line logging. Ad
 * break and advert logging also share one helper that logs each advert's toString.
 */
package com.ads.playback;

import android.util.Log;

import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.CachedSegment;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;

import java.util.List;

public class LoggingTrackingListener implements TrackingListener {

    /**
     * When true, manifest and playback callbacks also log ad breaks and their adverts.
     */
    private boolean logAdverts = false;
    /**
     * When true, manifest and playback callbacks dump the raw text one line per log entry.
     */
    private boolean logVerbose = false;
    private boolean logTimeline = false;

    private void logAdvertList(final List<Advert> adverts) {
        for (Advert advert : adverts) {
            Log.d(LogTags.tag(), advert.toString());
        }
    }

    @Override
    public void onAdbreakEnd(AdBreak adbreak) {
        Log.i(LogTags.tag(), "- Called");
    }

    @Override
    public void onAdbreakStart(AdBreak adbreak) {
        // The break may be null when it is still pending, so duration is read only after the
        // check.
        if (adbreak != null) {
            Log.d(LogTags.tag(), "- Called, duration: " + adbreak.getDuration());
        } else {
            Log.d(LogTags.tag(), "- Called, pending break");
        }
    }

    @Override
    public void onAdvertStart(Advert advert) {
        Log.i(LogTags.tag(), "- Called, advert: " + advert.getId());
    }

    @Override
    public void onAdvertEnd(Advert advert) {
        Log.i(LogTags.tag(), "- Called, advert: " + advert.getId());
    }

    @Override
    public void onManifestEvent(AdPlaylist playlist) {
        if (logVerbose) {
            // A newline is put between every pair of adjacent tags before splitting, so "<a><b>"
            // logs as "<a>" and "<b>" on separate lines.
            for (final String line : playlist.getText().replaceAll("><", ">\n<").split("\n")) {
                Log.d(LogTags.tag(), " - " + line);
            }
        }

        if (logAdverts) {
            for (final AdBreak adbreak : playlist.getAds()) {
                // Each break's start time and duration are logged before its own adverts, so the
                // output groups adverts under their break.
                Log.i(LogTags.tag(), "Adbreak start: " + adbreak.getStartTime()
                        + " duration: " + adbreak.getDuration());
                logAdvertList(adbreak.getAdverts());
            }
        }
    }

    @Override
    public void onTrackingEvent(Advert advert, String eventType, String trackingUrl) {
        Log.i(LogTags.tag(), "- Called, advert: " + advert.getId() + ", type: " + eventType
                + ", url: " + trackingUrl);
    }

    @Override
    public void onPlaybackEvent(CachedSegment source) {
        Log.i(LogTags.tag(), "- Called");

        if (logVerbose) {
            for (final String line : source.getText().replaceAll("><", ">\n<").split("\n")) {
                Log.i(LogTags.tag(), "- " + line);
            }
        }

        if (logAdverts) {
            // Only the adverts of the segment's source are logged here; no break details are
            // available on this path.
            logAdvertList(source.getSource().getAdverts());
        }

    }

    /**
     * Each setter returns this, so options chain, e.g. new
     * LoggingTrackingListener().setLogAdverts(true).setLogVerbose(true).
     */
    public LoggingTrackingListener setLogAdverts(boolean logAdverts) {
        this.logAdverts = logAdverts;
        return this;
    }

    public LoggingTrackingListener setLogVerbose(boolean logVerbose) {
        this.logVerbose = logVerbose;
        return this;
    }

    public LoggingTrackingListener setLogTimeline(boolean logTimeline) {
        this.logTimeline = logTimeline;
        return this;
    }

}
