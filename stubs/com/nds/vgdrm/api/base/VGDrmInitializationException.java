// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): initialisation failure.
package com.nds.vgdrm.api.base;

public class VGDrmInitializationException extends VGDrmBaseException {
    public VGDrmInitializationException(String message, int errorCode) {
        super(message, errorCode);
    }
}
