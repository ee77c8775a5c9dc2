// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the catalogue of assets on the device.
package com.nds.vgdrm.api.generic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VGDrmLocalCatalog {
    private final Map<Long, VGDrmAsset> assets = new LinkedHashMap<>();

    public synchronized void addAsset(VGDrmAsset asset) {
        assets.put(asset.getRecordId(), asset);
    }

    public synchronized VGDrmAsset getAssetByRecordId(long recordId) throws VGDrmCatalogException {
        VGDrmAsset asset = assets.get(recordId);
        if (asset == null) {
            throw new VGDrmCatalogException("no asset with record id " + recordId, -1);
        }
        return asset;
    }

    public synchronized boolean contains(VGDrmAsset asset) {
        return assets.get(asset.getRecordId()) == asset;
    }

    public synchronized int getTotalOfAssets() {
        return assets.size();
    }

    public synchronized VGDrmAssetList createList(int from, int count) {
        List<VGDrmAsset> all = new ArrayList<>(assets.values());
        int end = Math.min(all.size(), from + count);
        return new VGDrmAssetList(new ArrayList<>(all.subList(Math.min(from, end), end)));
    }

    public synchronized void deleteAsset(VGDrmAsset asset) {
        assets.remove(asset.getRecordId());
    }

    public synchronized void deleteAllAssets() throws VGDrmCatalogException {
        assets.clear();
    }
}
