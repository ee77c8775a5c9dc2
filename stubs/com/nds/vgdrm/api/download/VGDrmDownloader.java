// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the downloader. A request becomes an
// asset in the local catalogue; the stand-in fetches nothing, so the asset moves from queued
// through downloading to completed at once, each step reported through the SDK's download
// broadcasts; the downloaded asset plays from the requested URL.
package com.nds.vgdrm.api.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmFactory;

import java.util.Map;

public abstract class VGDrmDownloader {
    public enum VGDrmQueueState {
        VGDRM_ACTIVE,
        VGDRM_SUSPENDED
    }

    public enum VGDrmQueueSuspendReason {
        VGDRM_DISABLED_BY_API,
        VGDRM_INSUFFICIENT_STORAGE,
        VGDRM_NETWORK_NOT_AVAILABLE,
        VGDRM_3G_DISABLED,
        VGDRM_INSUFFICIENT_POWER,
        VGDRM_DOWNLOAD_WHILE_STREAMING_NOT_ALLOWED,
        VGDRM_DRM_NOT_READY
    }

    private static long nextRecordId = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public VGDrmDownloadAsset addDownloadAssetRequest(VGDrmDownloadRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        VGDrmDownloadAsset asset = new VGDrmDownloadAsset(nextRecordId++, assetIdOf(request), request.getUrl());
        for (Map.Entry<String, String> property : request.getCustomMetadata().entrySet()) {
            asset.setCustomMetadata(property.getKey(), property.getValue());
        }
        VGDrmFactory.getInstance().getVGDrmLocalCatalog().addAsset(asset);
        moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING);
        complete(asset);
        return asset;
    }

    protected abstract String assetIdOf(VGDrmDownloadRequest request);

    public void pauseAssetDownload(VGDrmDownloadAsset asset) {
        if (asset.getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING
                || asset.getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED) {
            moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED);
        }
    }

    public void resumeAssetDownload(VGDrmDownloadAsset asset) {
        if (asset.getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED) {
            moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING);
            complete(asset);
        }
    }

    public void enableDownload() {
    }

    /**
     * All of the content is there once the queued steps have run, unless the download was paused
     * in between.
     */
    private void complete(final VGDrmDownloadAsset asset) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (asset.getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING) {
                    Intent progress = intentFor(asset, "com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS");
                    progress.putExtra("availableMilliSec", (long) asset.getDuration());
                    progress.putExtra("duration", (long) asset.getDuration());
                    progress.putExtra("availableKBytes", asset.getAvailableKBytes());
                    progress.putExtra("size", asset.getAvailableKBytes() * 1024);
                    send(progress);
                    moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED);
                }
            }
        });
    }

    private void moveTo(VGDrmDownloadAsset asset, VGDrmDownloadAsset.VGDrmDownloadState state) {
        asset.setDownloadState(state);
        Intent intent = intentFor(asset, "com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE");
        intent.putExtra("downloadState", state.getValue());
        send(intent);
    }

    private static Intent intentFor(VGDrmDownloadAsset asset, String category) {
        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory(category);
        intent.putExtra("downloadAssetObj", asset);
        return intent;
    }

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(VGDrmFactory.getInstance().getContext()).sendBroadcast(intent);
    }
}
