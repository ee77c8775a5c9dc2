/*
 * Lazily creates and caches the download facade (DownloadManagerImpl2 over DownloadDependencies2
 * built from the context and storage) and a DRM event source. getDownloadStore goes through
 * getDownloadManager, so asking for the store also creates the facade on first use.
 */
package com.selnelix.downloads;

import android.content.Context;

import com.selnelix.corecomponents.util.image.ImagePreloader;
import com.selnelix.downloads.drm.DrmEventSource;
import com.selnelix.downloads.drm.VGDRMEventReceiver;
import com.selnelix.downloads.control.DownloadControl;

/**
 * Encapsulate all downloads setup.
 */
public class DownloadsProvider implements Downloads {

    private final Context context;
    private final DownloadControl downloadsStorage;
    /**
     * The image preloader handed to the facade when it is created.
     */
    private ImagePreloader eventBus;
    private DownloadFacade manager;
    private volatile DrmEventSource drmEventReceiver;

    public DownloadsProvider(final Context context,
                             DownloadControl downloadsStorage,
                             boolean initialise,
                             ImagePreloader preloader) {
        this.context = context;
        this.downloadsStorage = downloadsStorage;
        this.eventBus = preloader;
    }

    @Override
    public DownloadFacade getDownloadManager() {
        // Created on first call; later calls return the same instance.
        if (manager == null) {
            DownloadDependencies2 dependencies = new DownloadDependencies2(context, downloadsStorage);
            manager = new DownloadManagerImpl2(dependencies, eventBus);
        }
        return manager;
    }

    @Override
    public DownloadRepository getDownloadStore() {
        return getDownloadManager().getRepository();
    }

    @Override
    public DrmEventSource getDrmManager() {
        // Created on first request and kept; the field is volatile so other threads see the stored
        // receiver.
        if (drmEventReceiver == null) {
            drmEventReceiver = new VGDRMEventReceiver();
        }
        return drmEventReceiver;
    }
}
