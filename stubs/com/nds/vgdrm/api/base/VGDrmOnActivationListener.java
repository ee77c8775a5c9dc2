// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): activation result listener.
package com.nds.vgdrm.api.base;

public interface VGDrmOnActivationListener {
    void onActivationResult(int result, int extendedStatus);
}
