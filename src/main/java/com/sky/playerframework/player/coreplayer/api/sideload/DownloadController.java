package com.sky.playerframework.player.coreplayer.api.sideload;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadParams;

/**
 * Downloads protected content for offline playback; what becomes of each download reaches the
 * DownloadingAssetObserver set first.
 */
public interface DownloadController {

    void setListener(DownloadingAssetObserver observer);

    void start();

    void startDownload(DownloadParams downloadParams);

    void pauseDownload(DownloadParams downloadParams);

    void resumeDownload(DownloadParams downloadParams);

    void cancelSideload(SideloadParams sideloadParams);
}
