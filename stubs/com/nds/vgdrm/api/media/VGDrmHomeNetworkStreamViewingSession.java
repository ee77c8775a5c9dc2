// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a session over a stream from a box on the home network.
package com.nds.vgdrm.api.media;

import com.nds.vgdrm.api.security.VGDrmSecureSession;

public class VGDrmHomeNetworkStreamViewingSession extends VGDrmStreamViewingSession {
    private VGDrmSecureSession secureSession;
    private int startPos;

    public VGDrmHomeNetworkStreamViewingSession(VGDrmStreamViewingSessionType type) {
        super(type);
    }

    public void setSecureSession(VGDrmSecureSession secureSession) {
        this.secureSession = secureSession;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
