package com.g.a.playlist;

/**
 * Master manifest built from the collected components
 */
public class Manifest
{
    private final String sessionId;
    private final String url;
    private final String protocol;
    private final String host;
    private final String port;
    private final String streamId;
    private final String query;
    private final String analyticsUrl;
    private final String pauseUrl;
    private final String content;
    /**
     * Set to 2000 by DashParser and 2600 by HlsParser.
     */
    private final int pollInterval;

    /**
     * Builds a manifest from its constituent parts.
     * @param sessionId session id used for analytics
     * @param url complete url
     * @param protocol used http/https
     * @param host target domain
     * @param port target port
     * @param streamId used in the url
     * @param query portion of the manifest url
     * @param analyticsUrl url used to setup analytics session
     * @param pauseUrl target of the pause poller
     * @param pollInterval the poll interval
     * @param content manifest content
     */
    Manifest(String sessionId, String url, String protocol, String host, String port,
             String streamId,String query, String analyticsUrl, String pauseUrl,
             int pollInterval, String content)
    {
        this.sessionId = sessionId;
        this.url = url;
        this.protocol = protocol;
        this.host = host;
        // A null port is stored as an empty string, so callers can concatenate it directly.
        this.port = (port == null) ? "" : port;
        this.streamId = streamId;
        this.query = query;
        this.analyticsUrl = analyticsUrl;
        this.pauseUrl = pauseUrl;
        this.content = content;
        this.pollInterval = pollInterval;
    }

    Manifest(HlsState state, int pollInterval, String content)
    {
        // streamId is taken from state.extra.
        this.streamId = state.extra;
        this.sessionId = state.sessionId;
        this.url = state.location;
        this.protocol = state.protocol;
        this.host = state.host;
        this.port = (state.port == null) ? "" : state.port;
        this.query = state.query;
        this.analyticsUrl = state.analyticsUrl;
        this.pauseUrl = state.pauseUrl;
        // Null content becomes empty, so HLS manifests always have non-null content.
        this.content = (content == null) ? "" : content;
        this.pollInterval = pollInterval;
    }

    /**
     * Equality uses content only. Manifests with the same text but different urls or session ids
     * compare equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Manifest other = (Manifest) obj;
        if (content == null)
        {
            if (other.content != null)
            {
                return false;
            }
        }
        else if (!content.equals(other.content))
        {
            return false;
        }
        return true;
    }

    public String getAnalyticsUrl()
    {
        return analyticsUrl;
    }

    public String getUrl()
    {
        return url;
    }

    public String getPauseUrl()
    {
        return pauseUrl;
    }

    public String getContent()
    {
        return content;
    }

    @Override
    public int hashCode()
    {
        // The hash uses content only, matching equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        return result;
    }

    public int getPollInterval()
    {
        return pollInterval;
    }
}
