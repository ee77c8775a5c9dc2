package com.selnelix.libs.mvp.paged;

import com.selnelix.domain.convert.ContentType;
import com.selnelix.libs.adapter.AdapterItem;

public class WatchListItem extends AdapterItem
{
    private String subtitle;

    private String channelLogoUrl;

    private String contentId;

    private String providerVariantId;

    private String seriesUuid;

    private String channelName;

    private String seriesName;

    private String certificate;

    private ContentType contentType;

    private String endpoint;

    private String channelLogoUrlTemplate;

    private String logoUrl;

    private String seasons;

    private String year;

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

    /**
     * Empty for an available item, the unavailable label otherwise; the adapter shows it as the
     * subtitle, which marks the row disabled when not empty.
     */
    public void setAvailabilityText(String availabilityText)
    {
        this.subtitle = availabilityText;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setProviderVariantId(String providerVariantId)
    {
        this.providerVariantId = providerVariantId;
    }

    public void setSeriesUuid(String seriesUuid)
    {
        this.seriesUuid = seriesUuid;
    }

    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    public void setSeriesName(String seriesName)
    {
        this.seriesName = seriesName;
    }

    public void setCertificate(String certificate)
    {
        this.certificate = certificate;
    }

    public void setContentType(ContentType contentType)
    {
        this.contentType = contentType;
    }

    public void setEndpoint(String endpoint)
    {
        this.endpoint = endpoint;
    }

    /**
     * The channel logo URL as it comes; setLogoImageUrl sets the sized one the adapter shows.
     */
    public void setChannelLogoUrl(String channelLogoUrl)
    {
        this.logoUrl = channelLogoUrl;
    }

    public void setChannelLogoUrlTemplate(String channelLogoUrlTemplate)
    {
        this.channelLogoUrlTemplate = channelLogoUrlTemplate;
    }

    /**
     * The channel logo the adapter shows (read back through getDuration).
     */
    public void setLogoImageUrl(String logoImageUrl)
    {
        this.channelLogoUrl = logoImageUrl;
    }

    /**
     * The seasons text of a series tile, where its list sets one.
     */
    public String getSeasons()
    {
        return seasons;
    }

    public void setSeasons(String seasons)
    {
        this.seasons = seasons;
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }
}
