// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the catalogue of assets on the device.
package com.nds.vgdrm.api.generic;

import java.util.LinkedHashMap;
import java.util.Map;

public class VGDrmLocalCatalog {
    private final Map<Long, VGDrmAsset> assets = new LinkedHashMap<>();

    public void addAsset(VGDrmAsset asset) {
        assets.put(asset.getRecordId(), asset);
    }

    public VGDrmAsset getAssetByRecordId(long recordId) throws VGDrmCatalogException {
        VGDrmAsset asset = assets.get(recordId);
        if (asset == null) {
            throw new VGDrmCatalogException("no asset with record id " + recordId, -1);
        }
        return asset;
    }
}
