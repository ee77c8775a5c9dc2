package com.ads.playback;

import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.CachedSegment;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;

/**
 * AnalyticsSession calls onTrackingEvent once per listener per report URL, inside its synchronized
 * report path. A blocking listener therefore stalls other synchronized session calls. Adding the
 * same listener twice has no effect.
 */
public interface TrackingListener {

    /**
     * Called when an ad break ends.
     *
     * @param adbreak
     *            the ad break
     */
    void onAdbreakEnd(AdBreak adbreak);

    /**
     * On adbreak start, adbreak can be null.
     *
     * @param pendingAdbreak
     *            the pending adbreak
     */
    void onAdbreakStart(AdBreak pendingAdbreak);

    /**
     * On advert start.
     *
     * @param advert
     *            the ad
     */
    void onAdvertStart(Advert advert);

    /**
     * On advert end.
     *
     * @param advert
     *            the ad
     */
    void onAdvertEnd(Advert advert);

    /**
     * Raised when new linear ad tracking event is available.
     *
     * @param advert
     *            the ad
     * @param eventType
     *            the event type
     * @param trackingUrl
     *            the tracking url
     */
    void onTrackingEvent(final Advert advert, final String eventType, final String trackingUrl);

    /**
     * On playback event.
     *
     * @param segment
     *            the segment
     */
    void onPlaybackEvent(CachedSegment segment);

    /**
     * On manifest event.
     *
     * @param playlist
     *            the playlist
     */
    void onManifestEvent(AdPlaylist playlist);
}
