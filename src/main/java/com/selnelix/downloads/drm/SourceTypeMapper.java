/*
 * Maps each of the four DRM library source types to the matching DrmEventSource.SourceType
 * constant, whose name has DRM_ in place of VGDRM_. Null and any other value map to null, so
 * callers must handle a null result.
 */
package com.selnelix.downloads.drm;

import com.nds.vgdrm.api.generic.VGDrmSourceType;

public class SourceTypeMapper {

    public static DrmEventSource.SourceType toSourceType(VGDrmSourceType vgSourceType) {
        if (vgSourceType == null) return null;

        switch (vgSourceType) {
            case VGDRM_SOURCE_TYPE_OTT_HLS:
                return DrmEventSource.SourceType.DRM_SOURCE_TYPE_OTT_HLS;
            case VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA:
                return DrmEventSource.SourceType.DRM_SOURCE_TYPE_HOMENETWORK_DLNA;
            case VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT:
                return DrmEventSource.SourceType.DRM_SOURCE_TYPE_HOMENETWORK_DIRECT;
            case VGDRM_SOURCE_TYPE_LOCAL:
                return DrmEventSource.SourceType.DRM_SOURCE_TYPE_LOCAL;
            default:
                return null;
        }
    }
}
