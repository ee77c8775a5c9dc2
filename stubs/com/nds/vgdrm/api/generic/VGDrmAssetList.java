// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a cursor over catalogue entries; next() gives null at the end.
package com.nds.vgdrm.api.generic;

import java.util.List;

public class VGDrmAssetList {
    private final List<VGDrmAsset> assets;
    private int position;

    public VGDrmAssetList(List<VGDrmAsset> assets) {
        this.assets = assets;
    }

    public int size() {
        return assets.size();
    }

    public VGDrmAsset next() {
        return position < assets.size() ? assets.get(position++) : null;
    }
}
