// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a session over a network stream.
package com.nds.vgdrm.api.media;

import com.nds.vgdrm.api.generic.VGDrmURLType;

public abstract class VGDrmStreamViewingSession extends VGDrmViewingSession {

    public enum VGDrmStreamViewingSessionType {
        VGDRM_VIEWING_SESSION_TYPE_LIVE_STREAM,
        VGDRM_VIEWING_SESSION_TYPE_VOD
    }

    private final VGDrmStreamViewingSessionType type;
    private VGDrmURLType urlType;
    private String url;

    protected VGDrmStreamViewingSession(VGDrmStreamViewingSessionType type) {
        this.type = type;
    }

    public void setURLType(VGDrmURLType urlType) {
        this.urlType = urlType;
    }

    public void setURL(String url) {
        this.url = url;
    }

    @Override
    protected String getContentUrl() {
        return url;
    }

    /**
     * The last network status and its sub-status; 0 while nothing failed.
     */
    public int[] getLastNetworkStatus() {
        return new int[]{0, 0};
    }
}
