// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): activation failure.
package com.nds.vgdrm.api.base;

public class VGDrmActivationException extends VGDrmBaseException {
    public VGDrmActivationException(String message, int errorCode) {
        super(message, errorCode);
    }
}
