/*
 * Maps a ClickTracking XML element: an optional id attribute and a URL taken from the element's
 * CDATA text. Unlike ClickThrough, it has setters and a URL constructor, so instances can be built
 * in code as well as parsed. The setters store values unchanged and the getters pass them through
 * StringUtils.clean, so a value is cleaned only when it is read.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ClickTracking")
public class ClickTracking
{
    @Attribute(required = false)
    @Nullable
    String id;

    @Text(required = false, data = true)
    @Nullable
    String url;

    public ClickTracking()
    {
    }

    /**
     * The id stays null in this case, so getId returns whatever StringUtils.clean gives for null.
     */
    public ClickTracking(String url)
    {
        this.url = url;
    }

    @Nullable
    public String getId()
    {
        return StringUtils.clean(id);
    }

    public void setId(@Nullable String id)
    {
        this.id = id;
    }

    @Nullable
    public String getUrl()
    {
        return StringUtils.clean(url);
    }

    public void setUrl(@Nullable String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("ClickTracking{");
        sb.append("\n");
        sb.append("id='").append(id).append('\'');
        sb.append("\n");
        sb.append(", url='").append(url).append('\'');
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
