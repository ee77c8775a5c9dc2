// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): application data carried in the stream.
package com.nds.vgdrm.api.generic;

import java.io.Serializable;

public class VGDrmAppInfo implements Serializable {
    private final String appData;

    public VGDrmAppInfo(String appData) {
        this.appData = appData;
    }

    public String getAppData() {
        return appData;
    }
}
