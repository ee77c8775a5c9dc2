// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): initialisation result listener.
package com.nds.vgdrm.api.base;

public interface VGDrmOnInitializationListener {
    void onInitializationResult(int result);
}
