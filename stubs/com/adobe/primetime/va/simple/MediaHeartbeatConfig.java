// Stand-in for the Adobe Media Heartbeat SDK's MediaHeartbeatConfig (analytics vendor, not served): the tracker's settings.
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String trackingServer;
    public String channel;
    public String appVersion;
    public String ovp;
    public String playerName;
    public Boolean ssl;
    public Boolean debugLogging;
}
