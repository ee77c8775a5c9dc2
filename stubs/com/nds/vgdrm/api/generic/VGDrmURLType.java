// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): what a session's URL names.
package com.nds.vgdrm.api.generic;

public enum VGDrmURLType {
    VGDRM_URL_TYPE_FULL
}
