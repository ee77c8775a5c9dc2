// Stand-in for the VideoGuard DRM SDK (a device SDK that can't be had here): the downloader. A request becomes an
// asset in the local catalogue whose content is fetched over HTTP from the requested URL on a thread of
// its own: progress as the bytes arrive, completed at the end, failed on an HTTP error or a dropped
// connection, each step reported through the SDK's download broadcasts. Pausing stops the fetch, resuming
// asks for the rest (a range), deleting the asset from the catalogue ends it. The stand-in keeps the count
// of bytes, not the bytes; the downloaded asset plays from the requested URL.
package com.nds.vgdrm.api.download;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmLocalCatalog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    public VGDrmDownloadAsset addDownloadAssetRequest(VGDrmDownloadRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        VGDrmDownloadAsset asset = new VGDrmDownloadAsset(nextRecordId++, assetIdOf(request), request.getUrl());
        for (Map.Entry<String, String> property : request.getCustomMetadata().entrySet()) {
            asset.setCustomMetadata(property.getKey(), property.getValue());
        }
        VGDrmFactory.getInstance().getVGDrmLocalCatalog().addAsset(asset);
        fetch(asset, VGDrmFactory.getInstance().getVGDrmLocalCatalog());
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
            fetch(asset, VGDrmFactory.getInstance().getVGDrmLocalCatalog());
        }
    }

    public void enableDownload() {
    }

    /**
     * Fetches what is still missing of the asset's content while it is downloading, in the catalogue and not
     * fetched again since (a resume while the paused fetch still waits for bytes); bytes that arrive after a pause
     * are not taken (the resume asks for them again). The
     * stand-in can't read the media's timing: its progress counts time as bytes (available of the whole).
     */
    private void fetch(final VGDrmDownloadAsset asset, final VGDrmLocalCatalog catalog) {
        asset.fetcher = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(asset.getLocalUrl()).openConnection();
                long had = asset.getAvailableBytes();
                if (had > 0) {
                    connection.setRequestProperty("Range", "bytes=" + had + "-");
                }
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    asset.addAvailableBytes(-had);
                }
                long size = asset.getAvailableBytes() + connection.getContentLengthLong();
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream()) {
                    for (int read; downloading(asset, catalog) && (read = in.read(buffer)) != -1 && downloading(asset, catalog); ) {
                        asset.addAvailableBytes(read);
                        long total = Math.max(size, asset.getAvailableBytes());
                        asset.setTotalBytes(total);
                        Intent progress = intentFor(asset, "com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS");
                        progress.putExtra("availableMilliSec", asset.getAvailableBytes());
                        progress.putExtra("duration", total);
                        progress.putExtra("availableKBytes", asset.getAvailableKBytes());
                        progress.putExtra("size", total);
                        send(progress);
                    }
                }
                if (asset.getAvailableBytes() < size) {
                    throw new IOException("Connection closed before the end of the content");
                }
                if (downloading(asset, catalog)) {
                    asset.setTotalBytes(asset.getAvailableBytes());
                    moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED);
                }
            } catch (IOException e) {
                if (downloading(asset, catalog)) {
                    moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "VGDrm download " + asset.getRecordId());
        // The new fetcher is named before the state turns back to downloading, so a paused fetch that
        // wakes in between does not count its bytes.
        moveTo(asset, VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING);
        asset.fetcher.start();
    }

    private static boolean downloading(VGDrmDownloadAsset asset, VGDrmLocalCatalog catalog) {
        return asset.getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING && catalog.contains(asset)
                && asset.fetcher == Thread.currentThread();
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
