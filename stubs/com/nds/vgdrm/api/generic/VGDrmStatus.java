// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a status carried by the SDK's broadcasts.
package com.nds.vgdrm.api.generic;

import java.io.Serializable;

public class VGDrmStatus implements Serializable {
    /**
     * A viewing session's local URL is ready to play.
     */
    public static final int VGDRM_STATUS_VIEWING_SESSION_READY = 1032585360;

    private final int statusCode;

    public VGDrmStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
