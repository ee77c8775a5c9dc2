/*
 * Maps one Creative XML element and its Linear child, shown in the sample below. It uses @Path to
 * reach nested elements, so Linear, VideoClicks and MediaFiles need no classes of their own. It
 * collects the duration text, tracking events, click-through and click-tracking URLs, media files
 * and the skip offset. getDuration converts the duration through TimeUtils.parseTime, isEmpty
 * tells whether there is any media, and equality uses only id, raw duration and click-through.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.TimeUtils;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/*<Creative AdID="...">
 <Linear>
   <Duration>00:00:30</Duration>
   <TrackingEvents>
     <Tracking event="start"><![CDATA[]]></Tracking>
     <Tracking event="complete"><![CDATA[]]></Tracking>
     <Tracking event="firstQuartile"><![CDATA[]]></Tracking>
     <Tracking event="midpoint"><![CDATA[]]></Tracking>
     <Tracking event="thirdQuartile"><![CDATA[]]></Tracking>
     <Tracking event="mute"><![CDATA[]]></Tracking>
     <Tracking event="unmute"><![CDATA[]]></Tracking>
     <Tracking event="pause"><![CDATA[]]></Tracking>
     <Tracking event="resume"><![CDATA[]]></Tracking>
     <Tracking event="skip"><![CDATA[]]></Tracking>
   </TrackingEvents>
   <VideoClicks>
     <ClickThrough id="1"><![CDATA[...]]></ClickThrough>
     <ClickTracking id="1"><![CDATA[]]></ClickTracking>
   </VideoClicks>
   <MediaFiles>
     <MediaFile delivery="progressive" type="video/mp4" width="562" height="480" bitrate="2600" ><![CDATA[...]]></MediaFile>
   </MediaFiles>
 </Linear>
</Creative>*/

@Root(name = "Creative")
public class Creative
{
    /**
     * Read from the AdID attribute on Creative itself, not on Linear.
     */
    @Attribute(name = "AdID", required = false)
    @Nullable
    String id;

    /**
     * Kept as raw text; getDuration decides when it counts as absent and parses it.
     */
    @Path("Linear/Duration")
    @Text(required = false, data = true)
    @Nullable
    String duration;

    @ElementList(name = "TrackingEvents", required = false)
    @Path("Linear")
    @Nullable
    List<Tracking> trackingList;

    @Element(name = "ClickThrough", required = false)
    @Path("Linear/VideoClicks")
    @Nullable
    ClickThrough clickThrough;

    /**
     * inline = true because the ClickTracking elements sit directly inside VideoClicks, beside
     * ClickThrough, with no wrapping list element.
     */
    @ElementList(entry = "ClickTracking", required = false, inline = true)
    @Path("Linear/VideoClicks")
    @Nullable
    List<ClickTracking> clickTrackingList;

    @ElementList(name = "MediaFiles", required = false)
    @Path("Linear")
    @Nullable
    List<MediaFile> mediaFileList;

    /**
     * An attribute of Linear, returned raw by getSkipOffset without cleaning or parsing.
     */
    @Attribute(name = "skipoffset", required = false)
    @Path("Linear")
    @Nullable
    String skipOffset;

    public Creative()
    {
    }

    public Creative(@Nullable String id, @Nullable String duration)
    {
        this.id = id;
        this.duration = duration;
    }

    @Nullable
    public String getId()
    {
        return StringUtils.clean(id);
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Nullable
    public List<Tracking> getTrackingList()
    {
        return trackingList;
    }

    public Creative setTrackingList(@Nullable List<Tracking> trackingList)
    {
        this.trackingList = trackingList;
        return this;
    }

    @Nullable
    public ClickThrough getClickThrough()
    {
        return clickThrough;
    }

    public void setClickThrough(@Nullable ClickThrough clickThrough)
    {
        this.clickThrough = clickThrough;
    }

    @Nullable
    public List<ClickTracking> getClickTrackingList()
    {
        return clickTrackingList;
    }

    public Creative setClickTrackingList(@Nullable List<ClickTracking> clickTrackingList)
    {
        this.clickTrackingList = clickTrackingList;
        return this;
    }

    @Nullable
    public List<MediaFile> getMediaFileList()
    {
        return mediaFileList;
    }

    public Creative setMediaFileList(@Nullable List<MediaFile> mediaFileList)
    {
        this.mediaFileList = mediaFileList;
        return this;
    }

    /**
     * Returns null when the text is null, blank or the literal word "null". Otherwise the text,
     * for example "00:00:30" in the sample above, goes to TimeUtils.parseTime and its result is
     * boxed.
     */
    @Nullable
    public Long getDuration()
    {
        Long durationMillis = null;

        if (duration != null && !"null".equals(duration) && duration.trim().length() > 0)
        {
            durationMillis = TimeUtils.parseTime(duration);
        }

        return durationMillis;
    }

    public void setDuration(@Nullable String duration)
    {
        this.duration = duration;
    }

    /**
     * A creative with no media files counts as empty even if it has tracking or click data, and a
     * null list and an empty list are treated the same.
     */
    public boolean isEmpty()
    {
        return mediaFileList == null || mediaFileList.isEmpty();
    }

    public boolean hasTrackingEvents()
    {
        return trackingList != null && !trackingList.isEmpty();
    }

    @Nullable
    public String getSkipOffset()
    {
        return skipOffset;
    }

    /**
     * Compares id, the raw duration text and clickThrough, and ignores tracking, media and skip
     * offset. ClickThrough does not override equals, so the click-throughs match only when they
     * are the same instance or both are null.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Creative creative = (Creative) o;

        if (id != null ? !id.equals(creative.id) : creative.id != null) return false;
        if (duration != null ? !duration.equals(creative.duration) : creative.duration != null)
        { return false; }
        return clickThrough != null ? clickThrough.equals(creative.clickThrough) : creative.clickThrough == null;

    }

    /**
     * Built from the same three fields as equals, so equal creatives get equal hashes.
     */
    @Override
    public int hashCode()
    {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (clickThrough != null ? clickThrough.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("Creative{");
        sb.append("\n");
        sb.append("id='").append(id).append('\'');
        sb.append("\n");
        sb.append(", duration='").append(duration).append('\'');
        sb.append("\n");
        sb.append(", trackingList=").append(trackingList);
        sb.append("\n");
        sb.append(", clickThrough=").append(clickThrough);
        sb.append("\n");
        sb.append(", clickTrackingList=").append(clickTrackingList);
        sb.append("\n");
        sb.append(", mediaFileList=").append(mediaFileList);
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
