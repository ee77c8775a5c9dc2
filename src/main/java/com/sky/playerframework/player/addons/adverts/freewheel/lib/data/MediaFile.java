/*
 * Maps a MediaFile XML element. The descriptive attributes (content, height, width, bitrate,
 * delivery and type) are all optional strings, and the URL is the element's CDATA text. Values are
 * stored as read and passed through StringUtils.clean on every get, so dimensions and bitrate stay
 * as text and any numeric parsing is left to callers.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "MediaFile")
public class MediaFile
{
    @Attribute(required = false)
    @Nullable
    String content;

    @Attribute(required = false)
    @Nullable
    String height;

    @Attribute(required = false)
    @Nullable
    String width;

    @Attribute(required = false)
    @Nullable
    String bitrate;

    @Attribute(required = false)
    @Nullable
    String delivery;

    @Attribute(required = false)
    @Nullable
    String type;

    @Text(data = true)
    String url;

    public MediaFile()
    {
    }

    /**
     * Lets code build a media file from a URL alone; all the attributes stay null.
     */
    public MediaFile(String url)
    {
        this.url = url;
    }

    @Nullable
    public String getContent()
    {
        return StringUtils.clean(content);
    }

    public void setContent(@Nullable String content)
    {
        this.content = content;
    }

    @Nullable
    public String getHeight()
    {
        return StringUtils.clean(height);
    }

    public void setHeight(@Nullable String height)
    {
        this.height = height;
    }

    @Nullable
    public String getWidth()
    {
        return StringUtils.clean(width);
    }

    public void setWidth(@Nullable String width)
    {
        this.width = width;
    }

    @Nullable
    public String getBitrate()
    {
        return StringUtils.clean(bitrate);
    }

    public void setBitrate(@Nullable String bitrate)
    {
        this.bitrate = bitrate;
    }

    @Nullable
    public String getDelivery()
    {
        return StringUtils.clean(delivery);
    }

    public void setDelivery(@Nullable String delivery)
    {
        this.delivery = delivery;
    }

    @Nullable
    public String getType()
    {
        return StringUtils.clean(type);
    }

    public void setType(@Nullable String type)
    {
        this.type = type;
    }

    public String getUrl()
    {
        return StringUtils.clean(url);
    }

    /**
     * Stored without cleaning; getUrl applies StringUtils.clean when the value is read.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("MediaFile{");
        sb.append("\n");
        sb.append("content='").append(content).append('\'');
        sb.append("\n");
        sb.append(", height='").append(height).append('\'');
        sb.append("\n");
        sb.append(", width='").append(width).append('\'');
        sb.append("\n");
        sb.append(", bitrate='").append(bitrate).append('\'');
        sb.append("\n");
        sb.append(", delivery='").append(delivery).append('\'');
        sb.append("\n");
        sb.append(", type='").append(type).append('\'');
        sb.append("\n");
        sb.append(", url='").append(url).append('\'');
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
