/*
 * Builds the downloader and the downloaded-asset manager used for sideloaded playback, optionally
 * starting the downloader's reference loading as soon as it is created.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.Context;

import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadManager;

public class DrmPlayerFactory {
    public DownloadController createDefaultPlayer(Context applicationContext) {
        return createPlayer(applicationContext, true);
    }

    /**
     * When loadReferences is true, the loader is started before returning; createDefaultPlayer
     * always passes true.
     */
    public DownloadController createPlayer(Context applicationContext, boolean loadReferences) {
        VgDrmSideloadDownloader drmWrapper = new VgDrmSideloadDownloader(applicationContext);
        if (loadReferences) {
            drmWrapper.startReferencesLoader();
        }
        return drmWrapper;
    }

    public SideloadManager createAlternatePlayerFactory(Context context) {
        return new DownloadedAssetManager(context);
    }
}
