// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): secure session failure.
package com.nds.vgdrm.api.security;

import com.nds.vgdrm.api.base.VGDrmBaseException;

public class VGDrmSecureSessionException extends VGDrmBaseException {
    public VGDrmSecureSessionException(String message, int errorCode) {
        super(message, errorCode);
    }
}
