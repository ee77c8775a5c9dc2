// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a secure session's status.
package com.nds.vgdrm.api.security;

import java.io.Serializable;

public class VGDrmSecureSessionStatus implements Serializable {
    private final int secureSessionStatus;
    private final int secureSessionPayload;
    private final int proximityStatus;
    private final int proximityPayload;

    public VGDrmSecureSessionStatus(int secureSessionStatus, int secureSessionPayload, int proximityStatus, int proximityPayload) {
        this.secureSessionStatus = secureSessionStatus;
        this.secureSessionPayload = secureSessionPayload;
        this.proximityStatus = proximityStatus;
        this.proximityPayload = proximityPayload;
    }

    public int getSecureSessionStatus() {
        return secureSessionStatus;
    }

    public int getSecureSessionPayload() {
        return secureSessionPayload;
    }

    public int getProximityStatus() {
        return proximityStatus;
    }

    public int getProximityPayload() {
        return proximityPayload;
    }
}
