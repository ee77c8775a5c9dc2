// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a download from a box on the home network.
package com.nds.vgdrm.api.download;

import com.nds.vgdrm.api.security.VGDrmSecureSession;

public class VGDrmHomeNetworkDownloadRequest extends VGDrmDownloadRequest {
    private VGDrmSecureSession secureSession;

    public void setSecureSession(VGDrmSecureSession secureSession) {
        this.secureSession = secureSession;
    }
}
