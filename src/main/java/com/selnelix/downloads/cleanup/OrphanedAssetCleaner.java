/*
 * Deletes a single leftover asset from the device's DRM local catalog, looking it up by record id
 * and doing nothing when no match is found.
 */
package com.selnelix.downloads.cleanup;

import com.nds.vgdrm.api.generic.VGDrmAsset;
import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmLocalCatalog;

/**
 * Responsible for removing orphaned assets from devices
 */
public class OrphanedAssetCleaner {

    private VGDrmFactory factory;

    public OrphanedAssetCleaner(VGDrmFactory factory) {
        this.factory = factory;
    }

    public void cleanOrphanedAsset(String recordId, Long assetId) {
        timber.log.Timber.d("Cleaning Orphaned Asset: %s", recordId);
        // recordId is only logged; the lookup key is assetId, used as the catalog record id.
        VGDrmAsset orphan = findAssetByRecordId(assetId);
        if (orphan != null) {
            getCatalog().deleteAsset(orphan);
        }
    }

    private VGDrmAsset findAssetByRecordId(Long recordId) {
        // A null id and a lookup exception, which is logged, both yield null, so nothing is
        // deleted.
        try {
            if (recordId != null) {
                return getCatalog().getAssetByRecordId(recordId);
            }
        } catch (Exception ex) {
            timber.log.Timber.e(ex, "Orphaned Asset not found");
        }
        return null;
    }


    private VGDrmLocalCatalog getCatalog() {
        return factory.getVGDrmLocalCatalog();
    }

}
