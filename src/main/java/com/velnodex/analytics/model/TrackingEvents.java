/*
 * Named tracking event with an id, a growing list of URLs to report and a modified flag, plus
 * static helpers that classify event type names.
 */
package com.velnodex.analytics.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Model object to hold tracking information
 */
public class TrackingEvents {
    private final List<String> urls = new ArrayList<String>();
    private final String eventName;
    private final String id;

    /**
     * Set by addUrl or setModified; both constructors leave it false.
     */
    private boolean modified;

    public TrackingEvents(final String eventName, final String id) {
        this.eventName = eventName;
        this.id = id;
    }

    public TrackingEvents(final String eventName, final String id, final List<String> urls) {
        this.eventName = eventName;
        this.id = id;
        // Copies the given list into this object's own list; a null list makes addAll throw
        // NullPointerException.
        this.urls.addAll(urls);
    }

    public void addUrl(final String url) {
        urls.add(url);
        modified = true;
    }

    public String getId() {
        return id;
    }

    public String getEventName() {
        return this.eventName;
    }

    /**
     * Matches exact names, plus any name containing "progress", so "progress-10" counts as
     * standard. A null type throws NullPointerException.
     */
    public static boolean isStandardEvent(final String eventType) {
        return eventType.equals("impression") || eventType.equals("creativeView") || eventType
                .equals("start") || eventType.equals("firstQuartile") || eventType.equals
                ("midpoint") || eventType.equals("thirdQuartile") || eventType.equals("complete")
                || eventType.contains("progress");
    }

    /**
     * creativeView is checked first, so it counts as custom even though isStandardEvent accepts
     * it. The other standard events and the player events mute, unmute, pause, resume, rewind and
     * skip are not custom, and any other name, such as "close", is custom.
     */
    public static boolean isCustomEvent(final String eventType) {
        boolean custom = true;

        if (eventType.equals("creativeView")) {
            custom = true;
        } else if (isStandardEvent(eventType)) {
            custom = false;
        } else if (eventType.equals("mute") || eventType.equals("unmute") || eventType.equals
                ("pause") || eventType.equals("resume") || eventType.equals("rewind") || eventType
                .equals("skip")) {
            custom = false;
        }

        return custom;
    }

    /**
     * A read-only view over the internal list, so URLs added later through addUrl show through it.
     */
    public List<String> getUrls() {
        return Collections.unmodifiableList(urls);
    }

    public static boolean isCreativeView(final String type) {
        return type.equals("creativeView");
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
