/*
 * Maps a ClickThrough XML element: an optional id attribute, plus a URL taken from the element's
 * text, which data = true marks as CDATA. The getters return both values through
 * StringUtils.clean, while toString shows the raw stored values. The class does not override
 * equals, so two instances match only when they are the same object.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ClickThrough")
public class ClickThrough
{
    @Attribute(required = false)
    @Nullable
    String id;

    @Text(required = false, data = true)
    @Nullable
    String url;

    public ClickThrough()
    {
    }

    @Nullable
    public String getId()
    {
        return StringUtils.clean(id);
    }

    @Nullable
    public String getUrl()
    {
        return StringUtils.clean(url);
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("ClickThrough{");
        sb.append("\n");
        sb.append("id='").append(id).append('\'');
        sb.append("\n");
        sb.append(", url='").append(url).append('\'');
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
