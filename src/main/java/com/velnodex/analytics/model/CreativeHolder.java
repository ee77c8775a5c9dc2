/*
 * Mutable per-creative record that ties ad identity (id, ad system, title) to playback data: asset
 * URI, duration, skip offset, tracking events and the analytics session used to report them.
 * Identity is fixed at construction. Everything else is filled in later through setters, so those
 * fields stay null or zero until their setter runs.
 */
package com.velnodex.analytics.model;

import com.ads.playback.AnalyticsSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds creative information usefull to link this information form the ad manager with the player
 * analytics
 */
@SuppressWarnings("WeakerAccess")
public class CreativeHolder {

    private final String adId;
    private final String adSystem;
    private final String adTitle;

    private String assetUri;
    private long duration;
    private long skipOffset;

    private Map<String, TrackingEvents> timeTrackingEvents;
    private Map<String, TrackingEvents> trackingEvents;
    private TrackingEvents mediaEvent;

    private AnalyticsSession eventReporter;

    public CreativeHolder(final String id, final String adSystem, final String adTitle) {
        this.adId = id;
        this.adTitle = adTitle;
        this.adSystem = adSystem;
    }

    /**
     * The source must not be null, because its fields are read at once. The media event is a new
     * TrackingEvents with a copy of the source's URLs, flagged as modified. The two maps are
     * copied into new HashMaps, or replaced by empty immutable maps when null, so later changes to
     * the caller's maps are not seen; the TrackingEvents values themselves are shared.
     */
    public void setTrackingEvents(final TrackingEvents source,
                                  final Map<String, TrackingEvents> events,
                                  final Map<String, TrackingEvents> timeEvents) {
        this.mediaEvent = new TrackingEvents(source.getEventName(), source.getId(), source.getUrls());
        this.mediaEvent.setModified(true);

        // Defensively copy tracking events
        this.trackingEvents = events == null ? Collections.<String, TrackingEvents>emptyMap() : new HashMap<String, TrackingEvents>(events);
        this.timeTrackingEvents = timeEvents == null ? Collections.<String, TrackingEvents>emptyMap() : new HashMap<String, TrackingEvents>(timeEvents);
    }

    /**
     * Package-private, so only classes in this package set the asset URI.
     */
    void setAssetUri(final String assetUri) {
        this.assetUri = assetUri;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEventReporter(final AnalyticsSession eventReporter) {
        this.eventReporter = eventReporter;
    }

    public AnalyticsSession getEventReporter() {
        return eventReporter;
    }

    public void setSkipOffset(long skipOffset) {
        this.skipOffset = skipOffset;
    }
}
