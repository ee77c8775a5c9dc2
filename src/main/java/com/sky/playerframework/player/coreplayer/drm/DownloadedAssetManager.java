/*
 * Exposes the DRM library's local catalog of downloaded assets through the SideloadManager
 * interface. The listener must be set once before start(), which registers a request with the
 * DrmManager using this object's string form as the key and itself as the callback. onDrmReady or
 * onDrmError then sets or clears the initialized flag and notifies the listener. Every catalog
 * operation throws IllegalStateException until that flag is true. Catalog exceptions are
 * swallowed, so callers see false, null or an empty list instead.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.Context;

import com.nds.vgdrm.api.download.VGDrmDownloadAsset;
import com.nds.vgdrm.api.generic.VGDrmAsset;
import com.nds.vgdrm.api.generic.VGDrmAssetList;
import com.nds.vgdrm.api.generic.VGDrmCatalogException;
import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmLocalCatalog;
import com.sky.playerframework.player.coreplayer.api.sideload.AssetManagerListener;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadItem;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadManager;
import com.sky.playerframework.player.coreplayer.drm.impl.DrmRequest;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of SideloadManager which gets its media from a downloaded source
 */

class DownloadedAssetManager implements SideloadManager, DrmCallback {

    private final DrmManager downloadManager;

    private AssetManagerListener initializationListener;
    private boolean initialized;

    /**
     * Create a DownloadedAssetManager using the default DrmManager implementation.
     *
     * @param context the context used to obtain the DrmManager
     */
    DownloadedAssetManager(Context context) {
        // Obtained through the overridable factory method, so a subclass override runs here,
        // during construction.
        this.downloadManager = this.createDownloadManager(context);
    }

    /**
     * Subscribe to this manager for when the start() method has finished
     *
     * @param initializationListener the initialization listener
     */
    @Override
    public void setInitializationListener(AssetManagerListener initializationListener) {
        // The listener can be set only once; a second call throws even if it passes the same
        // listener.
        if (this.initializationListener != null) {
            throw new IllegalStateException("DownloadedAssetManager.setInitializationListener(): AssetManagerInitializationListener is already set");
        }
        this.initializationListener = initializationListener;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException if {@link #setInitializationListener(InitializationListener)} has not been previously called.
     */
    @Override
    public void start() {
        if (this.initializationListener == null) {
            throw new IllegalStateException("DownloadedAssetManager.initialize(): AssetManagerInitializationListener has not been set.");
        }
        // The key from toString() must match the one passed to release() in cancelAll(). Passing
        // this as the callback is what later drives onDrmReady or onDrmError.
        DrmRequest requestParams = new DrmRequest(this.toString(), null, this);
        this.downloadManager.addRequest(requestParams);
    }

    /**
     * Returns a flag indicating if this manager is running.
     *
     * @return true if running.
     */
    @Override
    public boolean isRunning() {
        return this.initialized;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelAll() {
        this.downloadManager.release(this.toString());
        // Clearing the flag makes every later catalog call throw until a new start() succeeds.
        this.initialized = false;
    }

    @Override
    public boolean needsActivation(Object token) {
        // Returns false for every token.
        return false;
    }

    @Override
    public boolean needsSecureSession(Object token) {
        // Returns false for every token.
        return false;
    }

    /**
     * Deletes the asset with the given record id from the local catalog.
     */
    @Override
    public boolean contains(Long id) {
        // Throws before any catalog access if onDrmReady has not yet run.
        if (!this.initialized) {
            throw new IllegalStateException("DownloadedAssetManager.deleteAsset(): DownloadedAssetManager is not initialized.");
        }
        boolean valid = false;
        // Returns true only when the catalog exists and holds a record with this id, which is then
        // deleted. A VGDrmCatalogException from the lookup or the delete leaves the result false.
        try {
            VGDrmLocalCatalog drmCat = this.getLocalCatalog();
            if (drmCat != null) {
                VGDrmAsset aux = drmCat.getAssetByRecordId(id);
                if (aux != null) {
                    drmCat.deleteAsset(aux);
                    valid = true;
                }
            }
        }
        catch (VGDrmCatalogException ignore) {
        }
        return valid;
    }

    /**
     * Deletes all assets from the local catalog.
     */
    @Override
    public boolean isEnabled() {
        // Throws before any catalog access if onDrmReady has not yet run.
        if (!this.initialized) {
            throw new IllegalStateException("DownloadedAssetManager.deleteAllAssets(): DownloadedAssetManager is not initialized.");
        }
        boolean valid = false;
        try {
            VGDrmLocalCatalog drmCat = this.getLocalCatalog();
            if (drmCat != null) {
                // The result is true once the catalog exists and deleteAllAssets returns; a
                // catalog exception leaves it false.
                drmCat.deleteAllAssets();
                valid = true;
            }
        }
        catch (VGDrmCatalogException ignore) {
        }
        return valid;
    }

    @Override
    public SideloadItem getItem(Long id) {
        if (!this.initialized) {
            throw new IllegalStateException("DownloadedAssetManager.getDownloadedAsset(): DownloadedAssetManager is not initialized.");
        }
        // The result stays null when there is no catalog, no record with this id, or a catalog
        // exception. Only the base DrmAssetInfo is built, not the download subtype.
        DrmAssetInfo assetInfo = null;
        VGDrmAsset asset = this.findAssetByRecordId(id);
        if (asset != null) {
            assetInfo = new DrmAssetInfo(asset);
        }
        return assetInfo;
    }

    @Override
    public SideloadState getState(Long id) {
        if (!this.initialized) {
            throw new IllegalStateException("DownloadedAssetManager.getAssetState(): DownloadedAssetManager is not initialized.");
        }
        // The found asset is cast to the download type so that its download state can be read.
        VGDrmDownloadAsset asset = (VGDrmDownloadAsset)this.findAssetByRecordId(id);
        SideloadState state = null;
        if (asset != null) {
            // Yields null when no asset is found, so callers must handle a null state.
            state = SideloadStateMapper.fromDownloadState(asset.getDownloadState());
        }
        return state;
    }

    /**
     * Gets a list of all the asset descriptors.
     *
     * @return the list of asset descriptors
     */
    @Override
    public List<SideloadItem> getItems() {
        // The list is allocated before the initialization check but is never returned when that
        // check throws.
        List<SideloadItem> items = new ArrayList<>();
        if (!this.initialized) {
            throw new IllegalStateException("DownloadedAssetManager.getDownloadedAssetList(): DownloadedAssetManager is not initialized.");
        }
        VGDrmAssetList list = this.createAssetList();
        // Iteration calls next() until it returns null. With a null list or a size of zero, the
        // empty list is returned.
        if (list != null && list.size() > 0) {
            VGDrmAsset asset = list.next();
            while (asset != null) {
                items.add(new DrmAssetInfo(asset));
                asset = list.next();
            }
        }
        return items;
    }

    private VGDrmAssetList createAssetList() {
        VGDrmAssetList list = null;
        VGDrmLocalCatalog drmCat = this.getLocalCatalog();
        if (drmCat != null) {
            int count = drmCat.getTotalOfAssets();
            // Starts at index 0 and requests the total count, so that the list covers the whole
            // catalog.
            list = drmCat.createList(0, count);
        }
        return list;
    }

    @Override
    public void onDrmReady(Object token) {
        // The flag is set before the listener runs, so the listener can call getItems() without it
        // throwing.
        this.initialized = true;
        if (this.initializationListener != null) {
            this.initializationListener.onAssetManagerInitSuccess();
        }
    }

    @Override
    public void onDrmError(Object token, DrmManager.ErrorState state, int errorCode, int statusCode) {
        // The token, error state and codes are ignored; any error only clears the flag and reports
        // a generic init error.
        this.initialized = false;
        if (this.initializationListener != null) {
            this.initializationListener.onAssetManagerInitError();
        }
    }

    /**
     * Protected, so a subclass can supply a different catalog for every lookup in this class.
     */
    protected VGDrmLocalCatalog getLocalCatalog() {
        return VGDrmFactory.getInstance().getVGDrmLocalCatalog();
    }

    /**
     * Protected so that a subclass can substitute its own DrmManager.
     */
    protected DrmManager createDownloadManager(Context context) {
        return DrmManager.getInstance(context);
    }

    private VGDrmAsset findAssetByRecordId(Long id) {
        VGDrmAsset aux = null;
        try {
            VGDrmLocalCatalog drmCat = this.getLocalCatalog();
            if (drmCat != null) {
                // A missing catalog, a missing record or a VGDrmCatalogException all result in
                // null.
                aux = drmCat.getAssetByRecordId(id);
            }
        }
        catch (VGDrmCatalogException ignore) {
        }
        return aux;
    }
}
