// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a secure session with a
// peer device. Opening reports an established session through the SDK's notification broadcast.
package com.nds.vgdrm.api.security;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmFactory;

import java.io.Serializable;

public class VGDrmSecureSession implements Serializable {
    private String peerIp;
    private int peerPort;
    private boolean open;

    public void setPeerIP(String peerIp) {
        this.peerIp = peerIp;
    }

    public void setPeerPort(int peerPort) {
        this.peerPort = peerPort;
    }

    public void openAsync() throws VGDrmSecureSessionException {
        if (peerIp == null) {
            throw new IllegalStateException("peer IP not set");
        }
        open = true;
        Context context = VGDrmFactory.getInstance().getContext();
        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.nds.vgdrm.security.category.VGDRM_CATEGORY_SECURE_SESSION_STATUS");
        intent.putExtra("vgdrmSecureSessionObj", this);
        intent.putExtra("vgdrmSecureSessionStatus", new VGDrmSecureSessionStatus(0, 0, 0, 0));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void close() throws VGDrmSecureSessionException {
        open = false;
    }
}
