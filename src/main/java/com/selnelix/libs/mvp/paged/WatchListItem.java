package com.selnelix.libs.mvp.paged;

import com.selnelix.libs.adapter.AdapterItem;

public class WatchListItem extends AdapterItem
{
    private String subtitle;

    private String channelLogoUrl;

    /**
     * setDuration stores the channel logo URL and getDuration returns it; the adapter binds it as
     * the logo.
     */
    @Override
    public void setDuration(String channelLogoUrl)
    {
        this.channelLogoUrl = channelLogoUrl;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    @Override
    public String getDuration()
    {
        return channelLogoUrl;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

}
