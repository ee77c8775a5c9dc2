/*
 * Maps an AdBreak XML element with the Simple XML library. It reads the break's id, type and
 * time-offset attributes, then an AdSource child that carries flags, an id, an optional ad tag URI
 * and a VAST list of Ad entries, plus optional TrackingEvents. The setters return this so they can
 * be chained, and the id and type getters pass their values through StringUtils.clean.
 * getTimeOffset turns the offset text into a number and maps the pre-roll and post-roll keywords
 * onto fixed values. Equality is built from the break id and the raw offset text, and hashing from
 * the break id alone.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "AdBreak")
public class AdBreak
{
    /**
     * The timeOffset attribute may hold one of these two keywords instead of a time; getTimeOffset
     * reports a post-roll break as POST_ROLL_PLACEHOLDER, the largest int value.
     */
    public static final String PRE_ROLL = "start";
    public static final String POST_ROLL = "end";
    public static final int POST_ROLL_PLACEHOLDER = Integer.MAX_VALUE;

    @Attribute
    @Nullable
    String breakId;

    @Attribute(required = false)
    @Nullable
    String breakType;

    /**
     * Marked required for parsing, yet the two-argument constructor can still leave it null.
     */
    @Attribute
    String timeOffset;

    @Attribute(required = false)
    @Path("AdSource")
    @Nullable
    Boolean allowMultipleAds;

    @Attribute(required = false)
    @Path("AdSource")
    @Nullable
    Boolean followRedirects;

    @Attribute(name = "id", required = false)
    @Path("AdSource")
    @Nullable
    String sourceId;

    /**
     * Read from AdSource/VASTAdData/VAST; stays null when that element is absent.
     */
    @ElementList(name = "VAST", required = false)
    @Path("AdSource/VASTAdData")
    @Nullable
    List<Ad> ads;

    @Element(name = "AdTagURI", required = false)
    @Path("AdSource")
    @Nullable
    String adUri;

    /**
     * Created here so that breaks built through the constructors always start with a list for
     * getTrackingList and hasTrackingEvents to use.
     */
    @ElementList(empty = false, required = false, name = "TrackingEvents")
    @NonNull
    List<Tracking> trackingList = new ArrayList<>();

    public AdBreak()
    {
    }

    public AdBreak(@Nullable String breakId, @Nullable String timeOffset)
    {
        this.breakId = breakId;
        this.timeOffset = timeOffset;
    }

    @Nullable
    public String getBreakId()
    {
        return StringUtils.clean(breakId);
    }

    public void setBreakId(String breakId)
    {
        this.breakId = breakId;
    }

    /**
     * @return The time of the ad break within the content: 0 for a pre-roll break,
     * {@link #POST_ROLL_PLACEHOLDER} for a post-roll break, otherwise the parsed time offset.
     */
    public long getTimeOffset()
    {
        // timeOffset must not be null here, because a switch on a null String throws
        // NullPointerException. For example, "start" gives 0, "end" gives 2147483647, and any
        // other text goes to TimeUtils.parseTime.
        long timeOffset;
        switch (this.timeOffset)
        {
            case PRE_ROLL:
                timeOffset = 0;
                break;
            case POST_ROLL:
                timeOffset = POST_ROLL_PLACEHOLDER;
                break;
            default:
                timeOffset = TimeUtils.parseTime(this.timeOffset);
                break;
        }

        return timeOffset;
    }

    public AdBreak setTimeOffset(String timeOffset)
    {
        this.timeOffset = timeOffset;
        return this;
    }

    @Nullable
    public String getBreakType()
    {
        return StringUtils.clean(breakType);
    }

    public AdBreak setBreakType(@Nullable String breakType)
    {
        this.breakType = breakType;
        return this;
    }

    @Nullable
    public Boolean getAllowMultipleAds()
    {
        return allowMultipleAds;
    }

    public AdBreak setAllowMultipleAds(@Nullable Boolean allowMultipleAds)
    {
        this.allowMultipleAds = allowMultipleAds;
        return this;
    }

    @Nullable
    public Boolean getFollowRedirects()
    {
        return followRedirects;
    }

    public AdBreak setFollowRedirects(@Nullable Boolean followRedirects)
    {
        this.followRedirects = followRedirects;
        return this;
    }

    @Nullable
    public String getSourceId()
    {
        return sourceId;
    }

    public AdBreak setSourceId(@Nullable String sourceId)
    {
        this.sourceId = sourceId;
        return this;
    }

    @Nullable
    public List<Ad> getAds()
    {
        return ads;
    }

    public AdBreak setAds(@Nullable List<Ad> ads)
    {
        this.ads = ads;
        return this;
    }

    @NonNull
    public List<Tracking> getTrackingList()
    {
        return trackingList;
    }

    /**
     * Copies the entries into the existing list instead of keeping the caller's list, so later
     * changes to the argument do not reach this break; passing null simply empties the list.
     */
    public AdBreak setTrackingList(@Nullable List<Tracking> trackingList)
    {
        this.trackingList.clear();

        if (trackingList != null)
        {
            this.trackingList.addAll(trackingList);
        }

        return this;
    }

    public boolean hasTrackingEvents()
    {
        return !trackingList.isEmpty();
    }

    /**
     * Builds a probe Ad with only the id set and relies on Ad.equals to match it in the list. It
     * returns the first match or null, and ads must be non-null.
     */
    public Ad getAdById(String id)
    {
        int index = ads.indexOf(new Ad(id, null));

        return index != -1 ? ads.get(index) : null;
    }

    /**
     * Works like getAdById, but the probe has only the sequence set.
     */
    public Ad getAdBySequence(String sequence)
    {
        int index = ads.indexOf(new Ad(null, sequence));

        return index != -1 ? ads.get(index) : null;
    }

    @Nullable
    public String getAdUri()
    {
        return adUri;
    }

    /**
     * When both breakId and timeOffset are set, both must match. Otherwise only the field that is
     * set is compared, and with neither set the other break matches only if its offset is also
     * null. So a break with id "1" and a null offset equals any break with id "1", whatever that
     * break's offset is.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdBreak adBreak = (AdBreak) o;

        if (breakId != null && timeOffset != null)
        {
            return breakId.equals(adBreak.breakId) && timeOffset.equals(adBreak.timeOffset);
        }

        if (breakId != null)
        {
            return breakId.equals(adBreak.breakId);
        }
        if (timeOffset != null)
        {
            return timeOffset.equals(adBreak.timeOffset);
        }
        return adBreak.timeOffset == null;
    }

    /**
     * Based on breakId alone, which keeps breaks that equals matches by id and offset in the same
     * bucket.
     */
    @Override
    public int hashCode()
    {
        int result = breakId != null ? breakId.hashCode() : 0;
        return result;
    }

    @Override
    public String toString()
    {
        // Leaves trackingList out of the output.
        final StringBuffer sb = new StringBuffer("AdBreak{");
        sb.append("\n");
        sb.append("breakId='").append(breakId).append('\'');
        sb.append("\n");
        sb.append(", breakType='").append(breakType).append('\'');
        sb.append("\n");
        sb.append(", timeOffset='").append(timeOffset).append('\'');
        sb.append("\n");
        sb.append(", allowMultipleAds=").append(allowMultipleAds);
        sb.append("\n");
        sb.append(", followRedirects=").append(followRedirects);
        sb.append("\n");
        sb.append(", sourceId=").append(sourceId);
        sb.append("\n");
        sb.append(", ads=").append(ads);
        sb.append("\n");
        sb.append(", adUri=").append(adUri);
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
