// Stand-in for the Conviva Android SDK (not served): the metadata of a monitored session.
package com.conviva.api;

import java.util.Map;

public class ContentMetadata {
    public enum StreamType { UNKNOWN, LIVE, VOD }

    public String applicationName;
    public String assetName;
    public int duration = -1;
    public String streamUrl;
    public StreamType streamType = StreamType.UNKNOWN;
    public Map<String, String> custom;
    public String defaultResource;
    public String viewerId;
}
