// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a viewing session. Starting it reports the
// session ready through the SDK's viewing-session broadcast; its local URL is what the player opens.
package com.nds.vgdrm.api.media;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmIllegalStateException;
import com.nds.vgdrm.api.generic.VGDrmProtectionType;
import com.nds.vgdrm.api.generic.VGDrmStatus;

import java.io.Serializable;

public abstract class VGDrmViewingSession implements Serializable {
    private VGDrmProtectionType protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE;
    private boolean started;

    public void setProtectionType(VGDrmProtectionType protectionType) {
        this.protectionType = protectionType;
    }

    /**
     * The content this session plays, or null when it has none.
     */
    protected abstract String getContentUrl();

    public void startAsync() {
        int status = getContentUrl() != null ? VGDrmStatus.VGDRM_STATUS_VIEWING_SESSION_READY : -1;
        started = status == VGDrmStatus.VGDRM_STATUS_VIEWING_SESSION_READY;
        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
        intent.putExtra("vgdrmStatusObj", new VGDrmStatus(status));
        intent.putExtra("viewingSessionObject", this);
        LocalBroadcastManager.getInstance(VGDrmFactory.getInstance().getContext()).sendBroadcast(intent);
    }

    public void stop() {
        if (!started) {
            throw new VGDrmIllegalStateException("session not started");
        }
        started = false;
    }

    /**
     * The stand-in decrypts nothing, so the player opens the content where it is.
     */
    public String getLocalURL() {
        if (!started) {
            throw new VGDrmIllegalStateException("session not started");
        }
        return getContentUrl();
    }
}
