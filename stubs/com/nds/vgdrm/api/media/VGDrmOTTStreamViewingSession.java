// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a session over an internet stream.
package com.nds.vgdrm.api.media;

public class VGDrmOTTStreamViewingSession extends VGDrmStreamViewingSession {
    private String contentId;
    private String drmToken;
    private String drmOfferPacket;

    public VGDrmOTTStreamViewingSession(VGDrmStreamViewingSessionType type) {
        super(type);
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public void setDrmOfferPacket(String drmOfferPacket) {
        this.drmOfferPacket = drmOfferPacket;
    }
}
