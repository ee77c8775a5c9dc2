// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): a session that looks into content before
// it is downloaded. The stand-in probes nothing: the content offers no listed renditions or tracks,
// and the session reports itself done through the SDK's content-info broadcast.
package com.nds.vgdrm.api.media;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmStatus;

import java.io.Serializable;

public class VGDrmContentInfoSession implements Serializable {
    /**
     * The content information is ready.
     */
    public static final int VGDRM_STATUS_CONTENT_INFO_READY = 1031798932;

    private VGDrmContentInfoRequest request;
    private VGDrmContentInfo contentInfo;

    public void setContentInfoRequest(VGDrmContentInfoRequest request) {
        this.request = request;
    }

    public void startAsync() {
        int status = request != null && request.getUrl() != null ? VGDRM_STATUS_CONTENT_INFO_READY : -1;
        if (status == VGDRM_STATUS_CONTENT_INFO_READY) {
            contentInfo = new VGDrmContentInfo(new VGDrmStreamInfo[0], new VGDrmAudioInfo[0], new VGDrmSubtitleInfo[0]);
        }
        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_CONTENT_INFO_SESSION");
        intent.putExtra("vgdrmStatusObj", new VGDrmStatus(status));
        intent.putExtra("contentInfoSessionObject", this);
        LocalBroadcastManager.getInstance(VGDrmFactory.getInstance().getContext()).sendBroadcast(intent);
    }

    public VGDrmContentInfo getContentInfo() {
        return contentInfo;
    }

    public void stop() {
        request = null;
    }
}
