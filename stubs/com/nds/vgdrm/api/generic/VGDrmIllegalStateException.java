// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a call made in the wrong session state.
package com.nds.vgdrm.api.generic;

public class VGDrmIllegalStateException extends IllegalStateException {
    public VGDrmIllegalStateException(String message) {
        super(message);
    }
}
