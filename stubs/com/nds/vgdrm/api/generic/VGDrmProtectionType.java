// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): how content is protected.
package com.nds.vgdrm.api.generic;

public enum VGDrmProtectionType {
    VGDRM_PROTECTION_TYPE_NONE,
    VGDRM_PROTECTION_TYPE_VGDRM_DRM
}
