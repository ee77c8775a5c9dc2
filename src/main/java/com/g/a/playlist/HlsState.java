package com.g.a.playlist;

/**
 * Temporary store for the values collected from an HLS master playlist.
 */
class HlsState
{
    /**
     * Filled in by HlsParser. extra is never assigned there, so an HLS manifest's streamId is
     * null.
     */
    String location;
    String sessionId;
    String protocol;
    String host;
    String port;
    String query;
    String extra;
    String analyticsUrl;
    String pauseUrl;
}
