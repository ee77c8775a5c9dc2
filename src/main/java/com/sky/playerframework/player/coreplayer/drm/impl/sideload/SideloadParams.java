package com.sky.playerframework.player.coreplayer.drm.impl.sideload;

/**
 * A content download: where the content is, at what bitrate, and the client's reference for it.
 */
public class SideloadParams {
    private final String url;
    private final String clientReferenceId;
    private int bitrate;

    public SideloadParams(String url, String clientReferenceId) {
        this.url = url;
        this.clientReferenceId = clientReferenceId;
    }

    public String getUrl() {
        return url;
    }

    public String getClientReferenceId() {
        return clientReferenceId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
