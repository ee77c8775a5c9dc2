/*
 * Holds one DownloadControl and passes it to each new InitializationCallback and
 * ActivationCallback, so every callback that DrmActivator creates drives the same manager.
 */
package com.selnelix.downloads.drm;

import com.selnelix.downloads.control.DownloadControl;

public class DrmFactory {

    private final DownloadControl drmManager;

    public DrmFactory(DownloadControl drmManager) {
        this.drmManager = drmManager;
    }

    InitializationCallback createInitializer() {
        return new InitializationCallback(drmManager);
    }

    ActivationCallback createActivator() {
        return new ActivationCallback(drmManager);
    }

    DownloadControl getDrmManager() {
        return drmManager;
    }
}
