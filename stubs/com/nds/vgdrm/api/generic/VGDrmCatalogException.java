// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a local catalogue failure.
package com.nds.vgdrm.api.generic;

import com.nds.vgdrm.api.base.VGDrmBaseException;

public class VGDrmCatalogException extends VGDrmBaseException {
    public VGDrmCatalogException(String message, int errorCode) {
        super(message, errorCode);
    }
}
