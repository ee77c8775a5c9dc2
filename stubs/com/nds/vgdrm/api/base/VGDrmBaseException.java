// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): its base exception.
package com.nds.vgdrm.api.base;

public class VGDrmBaseException extends Exception {
    private final int errorCode;

    public VGDrmBaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
