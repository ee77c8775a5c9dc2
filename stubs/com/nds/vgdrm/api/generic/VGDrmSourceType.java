// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): where downloaded content comes from.
package com.nds.vgdrm.api.generic;

public enum VGDrmSourceType {
    VGDRM_SOURCE_TYPE_OTT_HLS,
    VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA,
    VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT,
    VGDRM_SOURCE_TYPE_LOCAL
}
