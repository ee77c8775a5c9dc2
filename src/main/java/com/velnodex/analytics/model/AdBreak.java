/*
 * Holds one scheduled ad break: a start time and duration on the content timeline, its adverts in
 * play order and its named tracking events. addAdverts lays the adverts end to end from the break
 * start, and findAdvertAt then maps a playhead to the advert covering it. Outside code sees the
 * advert list only through a read-only view, and the list changes through addAdverts, removeAdvert
 * and removeFirst.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdBreak
{
    private final ArrayList<Advert> adverts = new ArrayList<Advert>();
    private final long startTime;
    private String breakId;
    private int duration;

    /**
     * Stays "unknown" unless the five-argument constructor receives a non-empty type.
     */
    private String breakType = "unknown";
    private Map<String, TrackingEvents> trackingEvents;

    /**
     * Tracking events start as an immutable empty map, so getTrackingEvent returns null for every
     * name.
     */
    public AdBreak(long startTime, int duration, String id)
    {
        breakId = id;
        this.startTime = startTime;
        this.duration = duration;
        this.trackingEvents = Collections.emptyMap();
    }

    public AdBreak(long startTime, int duration, Map<String, TrackingEvents> trackingEventMap, String breakType, String id)
    {
        this(startTime, duration, id);

        if (!TextUtils.isEmpty(breakType))
        {
            this.breakType = breakType;
        }
        // A null map becomes the empty map, so lookups never need a null check. A supplied map is
        // kept as given, not copied.
        this.trackingEvents = trackingEventMap == null ? Collections.<String, TrackingEvents>emptyMap() : trackingEventMap;
    }

    public List<Advert> getAdverts()
    {
        return Collections.unmodifiableList(adverts);
    }

    public Map<String, TrackingEvents> getTrackingEvents()
    {
        return trackingEvents;
    }

    /**
     * Null when no event has this name.
     */
    public TrackingEvents getTrackingEvent(String name)
    {
        return trackingEvents.get(name);
    }

    /**
     * Returns the first advert whose span [offset, offset + duration) holds the time, or null in a
     * gap or outside the break.
     */
    public Advert findAdvertAt(Integer millis)
    {
        for (Advert stitch : adverts)
            if (stitch.getStartOffset() <= millis && millis < (stitch.getStartOffset() + stitch.getDuration()))
                return stitch;

        return null;
    }

    public String getBreakId()
    {
        return breakId;
    }

    public int getDuration()
    {
        return duration;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public boolean hasAdverts()
    {
        return adverts.size() > 0;
    }

    public boolean hasTrackingEvents()
    {
        return trackingEvents.size() > 0;
    }

    /**
     * True while any advert has not been ended, since endAdvert clears the flag.
     */
    public boolean hasActiveAdvert()
    {
        for (Advert advert : adverts)
            if (advert.isActive()) return true;

        return false;
    }

    public boolean removeAdvert(Advert advert)
    {
        return adverts.remove(advert);
    }

    /**
     * Drops the first index adverts one at a time. An index above the list size throws
     * IndexOutOfBoundsException once the list is empty. Offsets of the remaining adverts are not
     * reassigned.
     */
    public void removeFirst(int index)
    {
        for (int i = 0; i < index; i++)
            adverts.remove(0);
    }

    /**
     * Appends, then reassigns offsets to every advert, old and new, end to end from startTime. A
     * break at 60000 with adverts of 15000 and 30000 gives offsets 60000 and 75000.
     */
    public void addAdverts(List<Advert> newAdverts)
    {
        adverts.addAll(newAdverts);

        // re-set start offsets
        long offset = startTime;
        for (Advert advert : adverts)
        {
            advert.setStartOffset(offset);
            offset += advert.getDuration();
        }
    }

    @Override
    public String toString()
    {
        String summary = "\n-----\n" + "Adbreak\n" + "-----\n";

        summary += "- start:" + this.startTime + " milliseconds, duration:" + this.duration + "\n";
        summary += "- Number of adverts:" + Integer.toString(adverts.size());
        return summary;
    }
}
