package com.sky.playerframework.player.coreplayer.api.sideload;

import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadParams;

/**
 * Told what becomes of each download, by the client reference id it was asked for under.
 */
public interface DownloadingAssetObserver {

    void onAssetCreated(String clientReferenceId, SideloadDetails details, SideloadParams sideloadParams);

    void onDownloadStateChanged(String clientReferenceId, SideloadDetails details);

    void onProgressUpdate(String clientReferenceId, SideloadDetails details);

    void onDownloadError(String clientReferenceId, SideloadDetails details, DownloadError error, int payloadCode, int payloadFormatCode);
}
