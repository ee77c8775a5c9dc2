/*
 * Builds the downloads module's collaborators once and hands them out: a DRM factory from the
 * given config, the player's download controller and sideload manager from one DrmPlayerFactory, a
 * Realm-backed DAO and a cleanup manager backed by shared preferences. Getters return the single
 * instances made in the constructor, while each create method returns a new object on every call.
 * The event listener, download manager and status source receive this object itself, so they are
 * built last and can read the fields already set.
 */
package com.selnelix.downloads;

import android.content.Context;
import android.content.SharedPreferences;

import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.selnelix.downloads.control.DownloadControl;
import com.selnelix.downloads.database.DownloadDao;
import com.selnelix.downloads.database.realm.DownloadsRealmStore;
import com.selnelix.downloads.database.realm.RealmDownloadDao;
import com.selnelix.downloads.drm.DrmActivator;
import com.selnelix.downloads.drm.DrmFactory;
import com.selnelix.downloads.util.AssetManagerSession;
import com.selnelix.downloads.transactions.DownloadApi;
import com.selnelix.downloads.transactions.TransactionCancelStore;
import com.selnelix.downloads.transactions.TransactionDeleteStore;
import com.selnelix.downloads.transactions.cancel.CancelTransactionsUseCase;
import com.selnelix.downloads.status.DownloadStatusSource;
import com.selnelix.downloads.cleanup.OrphanedAssetCleaner;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadManager;
import com.sky.playerframework.player.coreplayer.drm.DrmPlayerFactory;

class DownloadDependencies2 {

    private final DownloadEventListener eventListener;
    private final DownloadController downloadController;
    private final SideloadManager sideloadManager;
    private final DownloadDao database;
    private final DrmFactory drmFactory;

    private final DownloadCleanupManager cleanupManager;
    private final DownloadControl downloadControl;

    private final DownloadManagerImpl downloadManager;
    private final DownloadStatusSource statusSource;


    /**
     * Order matters here: DownloadRestorer reads the database, sideload manager, download manager
     * and controller through the getters, so all of those must be assigned before it is
     * constructed.
     */
    DownloadDependencies2(Context context, DownloadControl downloadsConfig) {
        this.downloadControl = downloadsConfig;
        drmFactory = new DrmFactory(downloadsConfig);

        DrmPlayerFactory playerFactory = new DrmPlayerFactory();
        downloadController = playerFactory.createDefaultPlayer(context);
        sideloadManager = playerFactory.createAlternatePlayerFactory(context);

        database = new RealmDownloadDao(new DownloadsRealmStore());
        cleanupManager = createCleanupManager(context);

        eventListener = new DownloadEventListener(this);
        downloadManager = new DownloadManagerImpl(this);
        statusSource = new DownloadRestorer(this);
    }

    DownloadEventListener getEventListener() {
        return this.eventListener;
    }

    DownloadController getSideloader() {
        return downloadController;
    }

    SideloadManager getPlayerSideloadApi() {
        return sideloadManager;
    }

    /**
     * Each call builds a separate SpsDownloadRepository, so callers never share one API instance.
     */
    DownloadApi createDownloadsApi() {
        return new SpsDownloadRepository();
    }

    DownloadDao getDatabase() {
        return database;
    }

    DownloadCleanupManager getDownloadsStore() {
        return cleanupManager;
    }

    private CancelTransactionsUseCase createCancelUseCase() {
        return new CancelTransactionsUseCase(createDownloadsApi());
    }

    /**
     * The delete and cancel stores share one preferences file, and the cleanup manager ends up
     * with two distinct API objects: one passed directly and one held inside the cancel use case.
     */
    private DownloadCleanupManager createCleanupManager(Context context) {
        SharedPreferences prefs = getPreferences(context);
        TransactionDeleteStore deleteStore = new TransactionDeleteStore(prefs);
        TransactionCancelStore cancelStore = new TransactionCancelStore(prefs);
        DownloadApi downloadApi = createDownloadsApi();
        CancelTransactionsUseCase cancelUseCase = createCancelUseCase();

        return new DownloadCleanupManager(downloadApi, cancelStore, deleteStore, cancelUseCase);
    }

    private SharedPreferences getPreferences(Context context) {
        // The file name is the package name with a fixed suffix appended, and MODE_PRIVATE keeps
        // it to this app.
        return context
                .getSharedPreferences(context.getPackageName() + "DRM_DOWNLOAD_SHARED_PREFS", Context.MODE_PRIVATE);
    }

    DownloadManagerImpl getSideloadRepository() {
        return downloadManager;
    }

    /**
     * A fresh DrmActivator is created per call with its own API instance, while the DRM factory
     * passed in is the shared one.
     */
    DrmActivator createDrmHandler() {
        return new DrmActivator(drmFactory, createDownloadsApi());
    }

    DownloadStatusSource getDownloadsNetwork() {
        return statusSource;
    }

    AssetManagerSession createDownloadsStatus() {
        return new AssetManagerSession();
    }

    OrphanedAssetCleaner createVgDrmHandler() {
        return new OrphanedAssetCleaner(VGDrmFactory.getInstance());
    }

    DownloadControl getDownloadsConfig() {
        return downloadControl;
    }
}
