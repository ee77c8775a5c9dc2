/*
 * Linear video creative that adds the media asset URI, an optional skip offset, time-based and
 * ordinary tracking events, industry icons and a link to a CreativeHolder on top of Creative. The
 * skip offset is kept as raw text and turned into milliseconds only on request. For a percentage
 * offset, that conversion uses the duration given through setDuration. Package-private accessors
 * expose the tracking maps by event name within the package, and clearEvents empties them in
 * place.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import com.g.a.playlist.XmlElement;
import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.util.UserAgent;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds information about a linear creative
 */
public class LinearCreative extends Creative {
    private final String assetUri;
    private final CreativeHolder holder;

    /**
     * Raw offset text, either a time string or a percentage such as "25%"; null or empty means
     * skipping is disabled.
     */
    private String skipOffset;
    /**
     * Milliseconds. It stays 0 until setDuration is called, which makes any percentage offset
     * resolve to 0.
     */
    private long duration;
    private Map<String, TrackingEvents> timeTrackingEvents;
    private Map<String, TrackingEvents> trackingEvents;
    /**
     * Not null-checked in the constructor, and toString calls size() on it, so a null list must
     * not be passed if toString will be used.
     */
    private final List<Icon> icons;

    public CreativeHolder getHolder() {
        return this.holder;
    }

    public String getAssetUri() {
        return this.assetUri;
    }

    /**
     * Returns -1 when skipping is disabled or a percentage cannot be parsed. For a percentage the
     * last character is dropped and the rest parsed as a double: "25%" with a duration of 30000
     * gives round(30000 * 25 / 100) = 7500. Any text without "%" goes to
     * TimeUtils.parseTimeToMillis.
     */
    public long getSkipOffsetMillis() {
        // Default to disabled//
        if (TextUtils.isEmpty(skipOffset)) {
            return -1;
        }

        // Check for percentage//
        if (skipOffset.contains("%")) {
            final Double percentage = TimeUtils.parseDoubleOrNull(skipOffset.substring(0, skipOffset
                    .length() - 1));

            if (percentage != null) {
                return Math.round((duration * percentage) / 100);
            }

            Logger.logWarning(
                    UserAgent.callerLocation(),
                    "Invalid skipoffset string: " + skipOffset);

            return -1;
        }

        // Parse time//
        return TimeUtils.parseTimeToMillis(skipOffset);
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        // Time-based events//
        final StringBuilder timeEventsOutput = new StringBuilder();
        // The three sections are built separately and joined in this order: header, skip offset,
        // time events, tracking events, icons, then the base creative part.
        if (timeTrackingEvents.size() > 0) {
            timeEventsOutput.append("\n  **Time-based tracking events - ");
            for (final Entry<String, TrackingEvents> event : timeTrackingEvents.entrySet()) {
                for (final String url : event.getValue().getUrls()) {
                    timeEventsOutput.append("\n    (");
                    timeEventsOutput.append(event.getKey());
                    timeEventsOutput.append(") Url:");
                    timeEventsOutput.append(url);
                }
            }
        }

        // Tracking events//
        final StringBuilder trackingEventsOutput = new StringBuilder();
        if (trackingEvents.size() > 0) {
            trackingEventsOutput.append("\n  **Tracking events - ");
            for (final Entry<String, TrackingEvents> event : trackingEvents.entrySet()) {
                // One line per URL, labelled with its event name.
                for (final String url : event.getValue().getUrls()) {
                    trackingEventsOutput.append("\n    (");
                    trackingEventsOutput.append(event.getKey());
                    trackingEventsOutput.append(") Url:");
                    trackingEventsOutput.append(url);
                }
            }
        }

        // Industry icon(s)//
        final StringBuilder iconsOutput = new StringBuilder();
        if (icons.size() > 0) {
            iconsOutput.append("\n  **Industry Icon(s) - ");
            for (final Icon icon : icons) {
                // Each icon renders its own position header, resources and tracking lines.
                iconsOutput.append(icon.toString());
            }
        }

        final StringBuilder output = new StringBuilder();
        output.append("\n*Linear Creative:\n - assetUri:").append(assetUri);

        // The skip offset is printed as the raw string, not converted to milliseconds.
        if (!TextUtils.isEmpty(skipOffset)) {
            output.append(" SkipOffset:");
            output.append(skipOffset);
        }

        output.append(timeEventsOutput);
        output.append(trackingEventsOutput);
        output.append(iconsOutput);

        output.append(super.toString());

        return output.toString();
    }

    public LinearCreative(final String id, final String adId, final int sequence, final String
            skipOffset, final String adParameters, final Map<String, TrackingEvents>
            timeTrackingEvents, final Map<String, TrackingEvents> trackingEvents, final VideoClicks
            videoClicks, final List<Icon> icons, final String assetUri,
                          final CreativeHolder holder, XmlElement extensions) {
        // @formatter:off
        super( id, adId, sequence, adParameters, videoClicks, extensions);
        // @formatter:on

        // Fall back to immutable empty maps//
        this.trackingEvents = (null == trackingEvents) ? Collections.<String,
                TrackingEvents>emptyMap() : trackingEvents;
        // Non-null maps are kept by reference, so clearEvents empties the caller's own maps.
        this.timeTrackingEvents = (null == timeTrackingEvents) ? Collections.<String,
                TrackingEvents>emptyMap() : timeTrackingEvents;
        // Icons, asset URI and holder are stored as given, with no null fallback.
        this.icons = icons;
        this.assetUri = assetUri;
        this.holder = holder;

        // Optional skipoffset//
        this.skipOffset = skipOffset;
    }

    /**
     * Empties both tracking maps in place. Because they are the constructor's arguments, the
     * caller's maps lose their entries too.
     */
    void clearEvents() {
        getTrackingEvents().clear();
        getTimeTrackingEvents().clear();
    }

    Map<String, TrackingEvents> getTimeTrackingEvents() {
        return timeTrackingEvents;
    }

    Map<String, TrackingEvents> getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Both lookups return null when no event of that name exists.
     */
    TrackingEvents getTimeTrackingEvent(final String type) {
        return timeTrackingEvents.get(type);
    }

    TrackingEvents getTrackingEvent(final String type) {
        return trackingEvents.get(type);
    }

    /**
     * Must be called before getSkipOffsetMillis for a percentage offset to give a non-zero result.
     */
    void setDuration(final long duration) {
        this.duration = duration;
    }
}
