/*
 * Runs OTT downloads and home-network sideloads through the VGDrm SDK and reports their lifecycle
 * to one DownloadingAssetObserver. startDownload queues a DrmRequest with the DrmManager.
 * onDrmReady then sends DownloadParams to a content-info session and other SideloadParams to a
 * home-network download request. Content-info results arrive as local broadcasts and fill in
 * bitrate and track names before an OTT request is built; startDownloadSession creates or reuses
 * the asset, tells the observer and keeps a DownloadRecord. Progress and state broadcasts are
 * mapped back to a client reference through those records, and the receiver and references loader
 * are released once no record remains.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.download.VGDrmDownloadAsset;
import com.nds.vgdrm.api.download.VGDrmDownloadRequest;
import com.nds.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.nds.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.nds.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.nds.vgdrm.api.download.VGDrmOTTDownloader;
import com.nds.vgdrm.api.generic.VGDrmAsset;
import com.nds.vgdrm.api.generic.VGDrmAssetList;
import com.nds.vgdrm.api.generic.VGDrmCatalogException;
import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.nds.vgdrm.api.generic.VGDrmLocalCatalog;
import com.nds.vgdrm.api.generic.VGDrmProtectionType;
import com.nds.vgdrm.api.generic.VGDrmStatus;
import com.nds.vgdrm.api.generic.VGDrmURLType;
import com.nds.vgdrm.api.media.VGDrmAudioInfo;
import com.nds.vgdrm.api.media.VGDrmContentInfo;
import com.nds.vgdrm.api.media.VGDrmContentInfoRequest;
import com.nds.vgdrm.api.media.VGDrmContentInfoSession;
import com.nds.vgdrm.api.media.VGDrmStreamInfo;
import com.nds.vgdrm.api.media.VGDrmSubtitleInfo;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadingAssetObserver;
import com.sky.playerframework.player.coreplayer.drm.impl.DrmRequest;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadMetadata;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Manages OTT downloads and home network sideloads through the VGDrm SDK.
class VgDrmSideloadDownloader implements DownloadController, DrmCallback
{
    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "SPF_DRM";
    /**
     * Parses the caller's metadata JSON in openOttSession so the client reference id can be added
     * to it.
     */
    private final com.google.gson.JsonParser gson = new com.google.gson.JsonParser();
    private final Context appContext;
    /**
     * Set once through setListener; startDownload throws until it is set, while the broadcast and
     * error paths check it for null.
     */
    private DownloadingAssetObserver downloadingAssetObserver;
    /**
     * DrmManager requests are keyed either by a client reference id or by the references-loader
     * string, and each must be released with the same key.
     */
    private DrmManager drmManager;
    /**
     * Records of assets that exist in the catalog. DownloadRecord equality uses only the client
     * reference id, so the set holds at most one record per reference, and a later add for the
     * same reference is ignored.
     */
    private Set<DownloadRecord> pendingRecords;
    /**
     * Last percentage passed to onProgressUpdate; one value is shared by all downloads, so
     * interleaved events from two downloads each count as a change.
     */
    private float lastProgress;
    /**
     * Downloads whose DrmRequest is queued but whose asset has not yet been created; entries leave
     * in startDownloadSession or reportFailure.
     */
    private List<SideloadParams> downloadParamsList;
    /**
     * Cancellations received while the matching download was still in downloadParamsList;
     * startDownloadSession consumes them.
     */
    private List<SideloadParams> sideloadParamsList;
    private BroadcastReceiver receiver;
    /**
     * Keeps the receiver from being registered or unregistered twice.
     */
    private boolean receiverRegistered;
    /**
     * Maps each open content-info session to its client reference id until stopSession removes it.
     */
    private HashMap<VGDrmContentInfoSession, String> sessionClientRefs;

    VgDrmSideloadDownloader(Context context)
    {
        // The application context is used so LocalBroadcastManager registration does not hold the
        // caller's context.
        this.appContext = context.getApplicationContext();
        // Goes through the overridable factory method so a subclass can supply its own DrmManager.
        drmManager = createDrmManager(context);
        pendingRecords = new HashSet<DownloadRecord>();
        downloadParamsList = new ArrayList<SideloadParams>();
        sideloadParamsList = new ArrayList<SideloadParams>();
        sessionClientRefs = new HashMap<VGDrmContentInfoSession, String>();
    }

    /**
     * Releases any earlier loader request before adding a new one with null callback data;
     * onDrmReady treats null data as the signal to restore records from the catalog.
     */
    void startReferencesLoader()
    {
        drmManager.release("com.sky.playerframework.player.coreplayer.drm.CiscoDrmDownloader.referencesLoader");
        drmManager.addRequest(new DrmRequest("com.sky.playerframework.player.coreplayer.drm.CiscoDrmDownloader.referencesLoader", null, this));
    }

    /**
     * Protected hook; by default returns the shared DrmManager instance for the context.
     */
    protected DrmManager createDrmManager(Context context)
    {
        return DrmManager.getInstance(context);
    }

    /**
     * Guards operations that would otherwise report to a missing observer.
     */
    private void checkObserverSet()
    {
        if (downloadingAssetObserver == null)
            throw new IllegalStateException("SPF_DRM: DownloadingAssetObserver not set");
    }

    /**
     * Accepts one observer only; any second call throws, even with the same observer.
     */
    @Override
    public void setListener(DownloadingAssetObserver toBeNotified)
    {
        if (this.downloadingAssetObserver == null)
        {
            this.downloadingAssetObserver = toBeNotified;
        }
        else
        {
            throw new IllegalStateException("SPF_DRM: DownloadingAssetObserver is already set");
        }
    }

    @Override
    public void startDownload(DownloadParams downloadParams)
    {
        // Throws before anything is queued, so a rejected call leaves no state behind.
        checkObserverSet();

        // Added before the request is queued so that an early cancelSideload is deferred and
        // findParamsBySession can resolve the params later.
        downloadParamsList.add(downloadParams);

        startDrmRequest(downloadParams);
    }

    /**
     * The params become the callback data that the DrmManager hands back to onDrmReady or
     * onDrmError, keyed by the client reference id.
     */
    private void startDrmRequest(SideloadParams sideloadParams)
    {
        DrmRequest drmRequest = new DrmRequest(sideloadParams.getClientReferenceId(), sideloadParams, this);
        drmManager.addRequest(drmRequest);
    }

    /**
     * Registers the receiver first so the session's result broadcast is not missed, and maps the
     * session to its client reference before startAsync so that broadcast can be matched.
     */
    private void openContentInfoSession(DownloadParams downloadParams)
    {
        registerReceiverIfRequired();

        VGDrmContentInfoRequest contentInfoRequest = createContentInfoRequest();
        contentInfoRequest.setUrl(downloadParams.getUrl());
        contentInfoRequest.setAssetId(downloadParams.getAssetId());
        contentInfoRequest.setUrlType(VGDrmURLType.VGDRM_URL_TYPE_FULL);

        VGDrmContentInfoSession session = createContentInfoSession();
        sessionClientRefs.put(session, downloadParams.getClientReferenceId());
        session.setContentInfoRequest(contentInfoRequest);
        session.startAsync();
    }

    /**
     * Acts only once a record exists, i.e. after the asset was created; a missing catalog entry or
     * a non-download asset makes it a no-op.
     */
    @Override
    public void pauseDownload(DownloadParams downloadParams)
    {
        String clientRef = downloadParams.getClientReferenceId();
        if (hasRecord(clientRef))
        {
            VGDrmDownloadAsset drmDownloadAsset = getDownloadAsset(clientRef);
            if (drmDownloadAsset != null) getOttDownloader().pauseAssetDownload(drmDownloadAsset);
        }
    }

    /**
     * Same lookup as pauseDownload, resuming instead; calls before asset creation are ignored.
     */
    @Override
    public void resumeDownload(DownloadParams downloadParams)
    {
        String clientRef = downloadParams.getClientReferenceId();
        if (hasRecord(clientRef))
        {
            VGDrmDownloadAsset drmDownloadAsset = getDownloadAsset(clientRef);
            if (drmDownloadAsset != null) getOttDownloader().resumeAssetDownload(drmDownloadAsset);
        }
    }

    /**
     * Enables the SDK's OTT downloader; nothing else is set up here.
     */
    @Override
    public void start()
    {
        getOttDownloader().enableDownload();
    }

    /**
     * If the download is still pending, the cancel is deferred; if an asset already exists it is
     * deleted and its record dropped; if neither applies, nothing happens.
     */
    @Override
    public void cancelSideload(SideloadParams sideloadParams)
    {
        if (isInDownloadList(sideloadParams))
        {
            sideloadParamsList.add(sideloadParams); // it will be removed when the download session becomes available
        }
        else if (hasRecord(sideloadParams.getClientReferenceId()))
        {
            Log.d(TAG, String.format("cancelSideload(): Params: %s", sideloadParams));

            deleteDownload(sideloadParams.getClientReferenceId());
        }
    }

    /**
     * Reuses an active catalog asset with the same asset id so that a repeated start does not add
     * a second download; otherwise it adds the request to the OTT downloader.
     */
    private VGDrmDownloadAsset findOrAddDownloadAsset(DownloadParams downloadParams, VGDrmDownloadRequest vgDrmDownloadRequest)
    {
        VGDrmAssetList assetList = createAssetList();
        // The loop runs size() times while next() advances the list's own cursor.
        for (int i = 0, len = assetList.size(); i < len; i++)
        {
            VGDrmAsset vgDrmAsset = assetList.next();
            if (vgDrmAsset instanceof VGDrmDownloadAsset)
            {
                VGDrmDownloadAsset vgDrmDownloadAsset = (VGDrmDownloadAsset) vgDrmAsset;
                if (vgDrmDownloadAsset.getAssetId().equals(downloadParams.getAssetId()) && isActiveDownload(vgDrmDownloadAsset))
                {
                    return vgDrmDownloadAsset;
                }
            }
        }

        return getOttDownloader().addDownloadAssetRequest(vgDrmDownloadRequest);
    }

    /**
     * Downloading, queued and paused count as active; completed or failed assets with the same id
     * do not, so a new request is added for them.
     */
    private boolean isActiveDownload(VGDrmDownloadAsset vgDrmAsset)
    {
        VGDrmDownloadAsset.VGDrmDownloadState vgDrmDownloadState = vgDrmAsset.getDownloadState();
        return (vgDrmDownloadState == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOADING
                || vgDrmDownloadState == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED
                || vgDrmDownloadState == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED);
    }

    /**
     * Lists every asset from index 0 up to the catalog's total, or returns null when there is no
     * catalog.
     */
    private VGDrmAssetList createAssetList()
    {
        VGDrmLocalCatalog vgDrmLocalCatalog = getLocalCatalog();
        return vgDrmLocalCatalog != null ? vgDrmLocalCatalog.createList(0, vgDrmLocalCatalog.getTotalOfAssets()) : null;
    }

    /**
     * Common end of the OTT and home-network paths; it turns a request into an asset unless a
     * cancel arrived first.
     */
    private void startDownloadSession(VGDrmDownloadRequest vgDrmDownloadRequest, SideloadParams sideloadParams)
    {
        // The pending entry is dropped first because the asset (or cancellation) now takes over.
        removeFromList(downloadParamsList, sideloadParams.getClientReferenceId());

        // A deferred cancel wins: no asset is created and the DrmManager request is released;
        // removeRecord may also unregister the receiver when no records remain.
        if (isInSideloadList(sideloadParams.getClientReferenceId()))
        {
            removeFromList(sideloadParamsList, sideloadParams.getClientReferenceId());
            cleanUpRecord(sideloadParams.getClientReferenceId());
            return;
        }

        // Registered before the asset is created so its first progress broadcasts are caught.
        registerReceiverIfRequired();

        VGDrmDownloadAsset vgDrmDownloadAsset;
        // Only DownloadParams go through reuse of active assets; other sideloads always add a new
        // home-network request.
        if (sideloadParams instanceof DownloadParams)
        {
            vgDrmDownloadAsset = findOrAddDownloadAsset((DownloadParams) sideloadParams, vgDrmDownloadRequest);
        }
        else
        {
            vgDrmDownloadAsset = getHomeNetworkDownloader().addDownloadAssetRequest(vgDrmDownloadRequest);
        }

        Log.d(TAG, String.format("onDownloadSessionAvailable(): Asset: %s", vgDrmDownloadAsset));

        // No asset was created; both error codes are passed up as -1.
        if (vgDrmDownloadAsset == null)
        {
            // Release, error report and record removal all happen through finishWithError.
            finishWithError(sideloadParams.getClientReferenceId(), -1, -1);
        }
        else
        {
            DownloadAssetInfo assetInfo = new DownloadAssetInfo(vgDrmDownloadAsset);
            // The observer hears about the asset before the record exists; the record's id is what
            // later broadcasts are matched on.
            downloadingAssetObserver.onAssetCreated(sideloadParams.getClientReferenceId(), assetInfo, sideloadParams);
            addRecord(sideloadParams.getClientReferenceId(), assetInfo.getName(), assetInfo.getId().longValue());
        }
    }

    /**
     * Used before any asset exists, so it touches only the pending list and the observer, not
     * pendingRecords or the DrmManager.
     */
    private void reportFailure(String clientRef, int payloadCode, int payloadFormatCode)
    {
        removeFromList(downloadParamsList, clientRef);
        if (downloadingAssetObserver != null) notifyObserverError(clientRef, payloadCode, payloadFormatCode);
    }

    /**
     * Releases the request, reports the error and then removes the record, which can also release
     * the references loader.
     */
    private void finishWithError(String clientRef, int payloadCode, int payloadFormatCode)
    {
        drmManager.release(clientRef);
        notifyObserverError(clientRef, payloadCode, payloadFormatCode);
        removeRecord(clientRef);
    }

    /**
     * Asset info is passed as null because no asset is involved; DrmErrorMapper turns the two
     * codes into a DownloadError.
     */
    private void notifyObserverError(String clientRef, int payloadCode, int payloadFormatCode)
    {
        if (downloadingAssetObserver != null)
        {
            DownloadError downloadError = DrmErrorMapper.mapError(payloadCode, payloadFormatCode);
            downloadingAssetObserver.onDownloadError(clientRef, null, downloadError, payloadCode, payloadFormatCode);
        }
    }

    private void addRecord(String clientRef, String assetId, long recordId)
    {
        pendingRecords.add(new DownloadRecord(clientRef, assetId, recordId));
    }

    /**
     * Removes every record with this reference; an empty or null reference skips removal but still
     * runs the emptiness check. Once the set is empty the receiver is unregistered and the
     * references-loader request released.
     */
    private void removeRecord(String clientRef)
    {
        if (!TextUtils.isEmpty(clientRef))
        {
            Iterator<DownloadRecord> itr = pendingRecords.iterator();
            while (itr.hasNext())
            {
                if (clientRef.equals(itr.next().getClientReferenceId()))
                {
                    itr.remove();
                }
            }
        }
        if (pendingRecords.size() == 0)
        {
            unregisterReceiverIfRequired();
            drmManager.release("com.sky.playerframework.player.coreplayer.drm.CiscoDrmDownloader.referencesLoader");
        }
    }

    /**
     * Linear scan by record id; a null id or no match returns null, so broadcasts for assets
     * without a record are ignored.
     */
    private String findClientReferenceId(Long recordId)
    {
        if (recordId != null)
        {
            for (DownloadRecord record : pendingRecords)
            {
                if (recordId.equals(record.getRecordId())) return record.getClientReferenceId();
            }
        }
        return null;
    }

    /**
     * Returns null when there is no record, when the catalog lookup fails, or when the asset is
     * not a download asset (the cast failure is logged).
     */
    private VGDrmDownloadAsset getDownloadAsset(String clientRef)
    {
        VGDrmDownloadAsset result = null;
        try
        {
            result = (VGDrmDownloadAsset) findAsset(clientRef);
        }
        catch (ClassCastException e)
        {
            Log.d(TAG, "Could not cast to VGDrmDownloadAsset: " + e.toString());
        }
        return result;
    }

    /**
     * Maps the client reference to a record id through pendingRecords, then asks the catalog; a
     * catalog exception is logged and null returned.
     */
    private VGDrmAsset findAsset(String clientRef)
    {
        VGDrmAsset drmAsset = null;
        Long recordId = findRecordId(clientRef);
        if (recordId != null)
        {
            try
            {
                drmAsset = getLocalCatalog().getAssetByRecordId(recordId);
            }
            catch (VGDrmCatalogException e)
            {
                Log.e(TAG, "Asset not found: " + e.toString());
            }
        }
        return drmAsset;
    }

    /**
     * Empty or null references return null without scanning.
     */
    private Long findRecordId(String clientRef)
    {
        if (!TextUtils.isEmpty(clientRef))
        {
            for (DownloadRecord record : pendingRecords)
            {
                if (clientRef.equals(record.getClientReferenceId())) return record.getRecordId();
            }
        }
        return null;
    }

    private boolean hasRecord(String clientRef)
    {
        return findRecordId(clientRef) != null;
    }

    /**
     * Searches only downloadParamsList, returning the most recently added entry for the reference.
     */
    private SideloadParams findSideloadParams(String clientRef)
    {
        int i = indexOfClientRef(downloadParamsList, clientRef);
        if (i >= 0)
        {
            return downloadParamsList.get(i);
        }
        return null;
    }

    private boolean isInDownloadList(SideloadParams sideloadParams)
    {
        return findSideloadParams(sideloadParams.getClientReferenceId()) != null;
    }

    private boolean isInSideloadList(String clientRef)
    {
        int i = indexOfClientRef(sideloadParamsList, clientRef);
        return i >= 0;
    }

    /**
     * Removes only the last matching entry; earlier duplicates from repeated starts stay in the
     * list.
     */
    private void removeFromList(List<SideloadParams> sideloadParamsList, String clientRef)
    {
        int i = indexOfClientRef(sideloadParamsList, clientRef);
        if (i >= 0) sideloadParamsList.remove(i);
    }

    /**
     * For a list holding references A, B, A and a lookup of A, this returns 2.
     */
    private int indexOfClientRef(List<SideloadParams> sideloadParamsList, String clientRef)
    {
        // Searches from the end of the list for the last entry with this clientReferenceId
        for (int i = sideloadParamsList.size() - 1; i >= 0; --i)
        {
            if (clientRef.equals(sideloadParamsList.get(i).getClientReferenceId()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes the catalog asset only when it is found, but always releases the request and removes
     * the record.
     */
    private void deleteDownload(String clientRef)
    {
        VGDrmAsset drmAsset = findAsset(clientRef);
        if (drmAsset != null) getLocalCatalog().deleteAsset(drmAsset);
        cleanUpRecord(clientRef);
    }

    /**
     * Releases the DrmManager request before dropping the record, so the release happens even when
     * other records remain.
     */
    private void cleanUpRecord(String clientRef)
    {
        drmManager.release(clientRef);
        removeRecord(clientRef);
    }

    /**
     * Registers the single instance from getReceiver so that unregisterReceiverIfRequired removes
     * the same object.
     */
    protected void registerReceiverIfRequired()
    {
        if (receiverRegistered == false)
        {
            Log.d(TAG, "registerBroadcastReceiverIfRequired");

            IntentFilter intentFilter = createIntentFilter();
            LocalBroadcastManager.getInstance(appContext).registerReceiver(getReceiver(), intentFilter);
            receiverRegistered = true;
        }
    }

    protected void unregisterReceiverIfRequired()
    {
        if (receiverRegistered == true)
        {
            Log.d(TAG, "unRegisterBroadcastReceiver");

            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(getReceiver());
            receiverRegistered = false;
        }
    }

    /**
     * An intent matches only if every category it carries is listed here, so all three
     * notification kinds reach one receiver.
     */
    private IntentFilter createIntentFilter()
    {
        IntentFilter intentFilter = new IntentFilter("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intentFilter.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS");
        intentFilter.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE");
        intentFilter.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_CONTENT_INFO_SESSION");
        return intentFilter;
    }

    /**
     * This receiver will be called for download progress, download state change and content info session callbacks.
     */
    BroadcastReceiver getReceiver()
    {
        // Created lazily once and reused so registration and unregistration refer to the same
        // receiver.
        if (receiver == null)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    Log.d(TAG, "HomeNetworkBroadcastReceiver got message");

                    String action = intent.getAction();
                    if (!"com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION".equals(action))
                    {
                        // not the correct notification.
                        Log.d(TAG, "HomeNetworkBroadcastReceiver ignoring message");
                        return;
                    }

                    // Progress and state-change intents share one handler; an intent with both a
                    // download category and the content-info category is treated as a download
                    // intent.
                    if (intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS") || intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE"))
                    {
                        handleDownloadIntent(intent);
                    }
                    else if (intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_CONTENT_INFO_SESSION"))
                    {
                        handleContentInfoIntent(intent);
                    }
                }
            };
        }
        return receiver;
    }

    /**
     * Reads the status and session from the broadcast. The status code matched below leads to
     * filling metadata and opening the OTT request; any other code releases the request and
     * reports a failure with -1 codes. In both branches the session is stopped and dropped from
     * the map.
     */
    private void handleContentInfoIntent(Intent intent)
    {
        VGDrmStatus drmStatus = (VGDrmStatus) intent.getSerializableExtra("vgdrmStatusObj");
        Log.d(TAG, "handleContentInfoIntent: VGDrmStatus = " + drmStatus);
        if (drmStatus.getStatusCode() == 1031798932)
        {
            VGDrmContentInfoSession session = (VGDrmContentInfoSession) intent.getSerializableExtra("contentInfoSessionObject");
            Log.d(TAG, "handleContentInfoIntent: VGDrmContentInfoSession = " + session);
            if (session != null)
            {
                // Null when the download is no longer pending, in which case no OTT request is
                // opened but the session is still stopped.
                DownloadParams params = findParamsBySession(session);
                if (params != null)
                {
                    VGDrmContentInfo info = session.getContentInfo();
                    if (info != null)
                    {
                        DownloadMetadata downloadMetadata = params.getDownloadMetadata();
                        // selectBitrate returns 0 when there are no streams, and the caller's
                        // bitrate is then left unchanged.
                        int bitrate = selectBitrate(info, params.getBitrate());
                        if (bitrate > 0)
                        {
                            params.setBitrate(bitrate);
                            downloadMetadata.setBitrate(bitrate);
                        }

                        VGDrmAudioInfo[] audioInfo = info.getAudioInfo();
                        if (audioInfo != null) downloadMetadata.setAudioTracks(toAudioNames(audioInfo));

                        VGDrmSubtitleInfo[] subtitleInfo = info.getSubtitleInfo();
                        if (subtitleInfo != null) downloadMetadata.setSubtitleTracks(toSubtitleNames(subtitleInfo));
                    }
                    // Called even when the session has no content info, using the caller's bitrate
                    // and metadata as they are.
                    openOttSession(params);
                }
                else
                {
                    Log.d(TAG, "Could not find DownloadParams for VGDrmContentInfoSession " + session);
                }
                // Stops the session and removes it from sessionClientRefs.
                stopSession(session);
            }
        }
        else
        {
            VGDrmContentInfoSession session = (VGDrmContentInfoSession) intent.getSerializableExtra("contentInfoSessionObject");
            DownloadParams params = findParamsBySession(session);
            if (params != null)
            {
                String clientRef = params.getClientReferenceId();
                // Clears any deferred cancel and the DrmManager request before reportFailure drops
                // the pending params and notifies the observer.
                removeFromList(sideloadParamsList, clientRef);
                drmManager.release(clientRef);
                reportFailure(clientRef, -1, -1);
            }
            stopSession(session);
        }
    }

    /**
     * Keeps the names in the SDK's array order; the subtitle variant below works the same way.
     */
    private List<String> toAudioNames(VGDrmAudioInfo[] vgDrmAudioInfos)
    {
        List<String> vgDrmAudioInfoMap = new ArrayList<String>();
        for (VGDrmAudioInfo vgDrmAudioInfo : vgDrmAudioInfos)
        {
            vgDrmAudioInfoMap.add(vgDrmAudioInfo.getName());
        }
        return vgDrmAudioInfoMap;
    }

    private List<String> toSubtitleNames(VGDrmSubtitleInfo[] vgDrmSubtitleInfos)
    {
        List<String> vgDrmSubtitleInfoMap = new ArrayList<String>();
        for (VGDrmSubtitleInfo vgDrmSubtitleInfo : vgDrmSubtitleInfos)
        {
            vgDrmSubtitleInfoMap.add(vgDrmSubtitleInfo.getName());
        }
        return vgDrmSubtitleInfoMap;
    }

    /**
     * Matches keys with equals rather than a direct map lookup, then resolves the client reference
     * to pending params; sessions are only opened for DownloadParams, which the cast relies on.
     */
    private DownloadParams findParamsBySession(VGDrmContentInfoSession session)
    {
        if (session != null)
        {
            for (VGDrmContentInfoSession sess : sessionClientRefs.keySet())
            {
                if (sess.equals(session))
                {
                    String clientRef = sessionClientRefs.get(sess);
                    return (DownloadParams) findSideloadParams(clientRef);
                }
            }
        }
        return null;
    }

    /**
     * Stops and removes every key equal to the given session, removing through the iterator so the
     * key set is not changed under the loop; sessions not in the map are not stopped.
     */
    private void stopSession(VGDrmContentInfoSession session)
    {
        if (session != null)
        {
            Iterator<VGDrmContentInfoSession> itr = sessionClientRefs.keySet().iterator();
            while (itr.hasNext())
            {
                VGDrmContentInfoSession sess = itr.next();
                if (sess.equals(session))
                {
                    sess.stop();
                    itr.remove();
                }
            }
        }
    }

    /**
     * Starts from the first stream and switches only on a strictly smaller distance, so ties keep
     * the earlier stream. With streams 1000, 3000, 5000 and target 4000: 1000 is 3000 away, 3000
     * is 1000 away and taken, and 5000 is also 1000 away but not closer, so 3000 is returned.
     */
    private int selectBitrate(VGDrmContentInfo contentInfo, int targetBitrate)
    {
        int bitrate = 0;
        if (contentInfo != null)
        {
            VGDrmStreamInfo[] streamInfoArray = contentInfo.getStreamInfo();
            if (streamInfoArray != null && streamInfoArray.length > 0)
            {
                bitrate = streamInfoArray[0].getBitrate();
                for (VGDrmStreamInfo streamInfo : streamInfoArray)
                {
                    int nextBitrate = streamInfo.getBitrate();
                    if (Math.abs(nextBitrate - targetBitrate) < Math.abs(bitrate - targetBitrate))
                    {
                        bitrate = nextBitrate;
                    }
                }
            }
        }
        return bitrate;
    }

    /**
     * Wraps the broadcast asset and maps its record id to a client reference; broadcasts for
     * assets without a record are dropped here.
     */
    private void handleDownloadIntent(Intent intent)
    {
        VGDrmDownloadAsset drmDownloadAsset = (VGDrmDownloadAsset) intent.getSerializableExtra("downloadAssetObj");
        DownloadAssetInfo downloadAssetInfo = new DownloadAssetInfo(drmDownloadAsset);

        String clientRef = findClientReferenceId(downloadAssetInfo.getId());
        Log.d(TAG, "clientReferenceId:" + clientRef + ", recordId:" + downloadAssetInfo.getId());
        if (clientRef != null)
        {
            if (intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS"))
            {
                handleProgress(intent, downloadAssetInfo, clientRef);
            }
            else if (intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE"))
            {
                handleStateChange(
                        intent,
                        downloadAssetInfo,
                        clientRef
                );
            }
        }
    }

    /**
     * A missing downloadState extra defaults to the queued value. The observer gets the state
     * change first, then an error for failed or booking-failed states. Terminal states release the
     * request and drop the record even when no observer is set.
     */
    private void handleStateChange(Intent intent, DownloadAssetInfo downloadAssetInfo, String clientRef)
    {
        int newState = intent.getIntExtra("downloadState", VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED.getValue());
        SideloadState sideloadState = SideloadStateMapper.fromStateValue(newState);

        Log.d(TAG, "handleStateChangeIntent(" + downloadAssetInfo.getId() + ", SideloadState: " + downloadAssetInfo.getState() + ")");
        if (downloadingAssetObserver != null)
        {
            if (sideloadState == SideloadState.COMPLETED)
            {
                Log.d(TAG, "DOWNLOAD COMPLETE for clientRef:" + clientRef + "assetId:" + downloadAssetInfo.getName());
            }
            downloadingAssetObserver.onDownloadStateChanged(clientRef, downloadAssetInfo);

            if (sideloadState == SideloadState.FAILED || sideloadState == SideloadState.BOOKING_FAILED)
            {
                DownloadError downloadError = DrmErrorMapper.mapError(downloadAssetInfo.getProgressPercent(), downloadAssetInfo.getFailurePayloadCode());
                downloadingAssetObserver.onDownloadError(
                        clientRef,
                        downloadAssetInfo,
                        downloadError,
                        downloadAssetInfo.getProgressPercent(),
                        downloadAssetInfo.getFailurePayloadCode());
            }
        }

        if (sideloadState == SideloadState.FAILED || sideloadState == SideloadState.BOOKING_FAILED || sideloadState == SideloadState.COMPLETED)
        {
            // Release the sessions for finished & failed downloads
            drmManager.release(findClientReferenceId(downloadAssetInfo.getId()));
            Log.d(TAG, "Download end state " + sideloadState);

            // Removing the last record also unregisters the receiver and releases the references
            // loader.
            removeRecord(clientRef);
        }
    }

    /**
     * Copies sizes and times from the broadcast onto the asset info and notifies the observer only
     * when the whole-number percentage changes.
     */
    private void handleProgress(Intent intent, DownloadAssetInfo downloadAssetInfo, String clientRef)
    {
        long availablemilliSec = intent.getLongExtra("availableMilliSec", 0);
        long duration = intent.getLongExtra("duration", 0);
        long availableKBytes = intent.getLongExtra("availableKBytes", 0);
        long size = intent.getLongExtra("size", 0);
        // Integer arithmetic: 45000 ms available of 180000 ms gives 100*45000/180000 = 25; a zero
        // duration gives 0 rather than dividing by zero.
        float percentage = duration != 0 ? (int) (100 * availablemilliSec / duration) : 0;
        downloadAssetInfo.setDownloadFailureReason(duration);
        downloadAssetInfo.setTotalBytes(size);
        downloadAssetInfo.setAvailableMilliSec(availablemilliSec);
        downloadAssetInfo.setAvailableKBytes(availableKBytes);

        String logMessage = "onReceive Progress (" + downloadAssetInfo.getId() + "," + availableKBytes + "," + size + "," + availablemilliSec + "," + duration + ")";
        Log.d(TAG, logMessage + " progress " + percentage);

        // Values are whole numbers stored as float, so exact comparison suppresses repeats within
        // the same percent.
        if (percentage != lastProgress)
        {
            if (downloadingAssetObserver != null)
            {
                downloadingAssetObserver.onProgressUpdate(clientRef, downloadAssetInfo);
            }
            lastProgress = percentage;
        }
    }

    @Override
    public boolean needsActivation(Object callbackData)
    {
        // Every request, including the references loader, asks for activation.
        return true;
    }

    /**
     * Non-null callback data comes from startDrmRequest and opens a per-asset session; null comes
     * from the references loader started by startReferencesLoader.
     */
    @Override
    public void onDrmReady(Object callbackData)
    {
        if (callbackData != null)
        {
            // an asset requires drm so we need to open a session
            SideloadParams sideloadParams = (SideloadParams) callbackData;
            Log.d(TAG, "onDrmReady: sideloadParams = " + sideloadParams);
            if (sideloadParams instanceof DownloadParams)
            {
                openContentInfoSession((DownloadParams) sideloadParams);
            }
            else
            {
                openHomeNetworkSession(sideloadParams);
            }
        }
        else
        {
            // restore records for downloads that are still in progress or paused
            restoreActiveDownloads();
            if (!pendingRecords.isEmpty())
            {
                // if we have active downloads requires listener to monitor progress
                registerReceiverIfRequired();
            }
            else
            {
                // release the references loader as it is no longer needed
                drmManager.release("com.sky.playerframework.player.coreplayer.drm.CiscoDrmDownloader.referencesLoader");
            }
        }
    }

    /**
     * Walks the catalog with next() until null, adding records for transient or paused assets that
     * carry a client reference, so their broadcasts can be matched again. The loop casts every
     * asset to a download asset.
     */
    private void restoreActiveDownloads()
    {
        VGDrmAssetList assetList = createAssetList();
        if (assetList != null && assetList.size() > 0)
        {
            VGDrmDownloadAsset downloadAsset = (VGDrmDownloadAsset) assetList.next();
            while (downloadAsset != null)
            {
                SideloadState state = SideloadStateMapper.fromDownloadState(downloadAsset.getDownloadState());
                if (state.isTransientState() || SideloadState.isPaused(state))
                {
                    // Reads the same property name that openOttSession adds to the request
                    // metadata.
                    String clientRef = downloadAsset.getCustomMetadataByPropertyName("clientReferenceId");
                    if (clientRef != null) addRecord(clientRef, downloadAsset.getAssetId(), downloadAsset.getRecordId());
                }
                downloadAsset = (VGDrmDownloadAsset) assetList.next();
            }
        }
    }

    @Override
    public void onDrmError(Object callbackData, DrmManager.ErrorState errorState, int payloadCode, int payloadFormatCode)
    {
        // Null callback data (the references loader) is logged and otherwise ignored, as is params
        // with no client reference.
        SideloadParams sideloadParams = (SideloadParams) callbackData;
        Log.d(TAG, "onDrmInitializeError: sideloadParams = " + sideloadParams);
        if (sideloadParams != null && sideloadParams.getClientReferenceId() != null)
        {
            // Only the pending list and observer are updated; no record exists yet at this stage.
            reportFailure(sideloadParams.getClientReferenceId(), payloadCode, payloadFormatCode);
        }
    }

    @Override
    public boolean needsSecureSession(Object callbackData)
    {
        // Only home-network sideloads ask for a secure session; downloads and the references
        // loader (null data) do not.
        return callbackData != null && !(callbackData instanceof DownloadParams);
    }

    /**
     * Builds the OTT request from the params: bitrate only when positive, protection type from
     * isDrmProtected, track names from the metadata, and the caller's metadata JSON with the
     * client reference added.
     */
    private void openOttSession(DownloadParams downloadParams)
    {
        /* create and configure the download request */
        Log.d(TAG, "openOttNetworkDownloadSession(), DRM=ACTIVE");
        Log.d(TAG, String.format("openOttNetworkDownloadSession(): requesting download for:%s", downloadParams));

        VGDrmOTTDownloadRequest vgDrmDownloadRequest = createOttRequest();
        vgDrmDownloadRequest.setUrl(downloadParams.getUrl());
        vgDrmDownloadRequest.setUrlType(VGDrmURLType.VGDRM_URL_TYPE_FULL);
        vgDrmDownloadRequest.setAssetId(downloadParams.getAssetId());

        // A non-positive bitrate leaves the request's bitrate unset.
        if (downloadParams.getBitrate() > 0)
        {
            vgDrmDownloadRequest.setContentBitrate(downloadParams.getBitrate());
        }

        if (downloadParams.isDrmProtected())
        {
            vgDrmDownloadRequest.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_VGDRM_DRM);
            vgDrmDownloadRequest.setDrmToken(downloadParams.getDrmToken());
            // placeholder offer packet
            vgDrmDownloadRequest.setDrmOfferPacket("00");
        }
        else
        {
            vgDrmDownloadRequest.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE);
        }

        DownloadMetadata downloadMetadata = downloadParams.getDownloadMetadata();
        if (downloadMetadata != null)
        {
            applyAudioInfo(vgDrmDownloadRequest, downloadMetadata.getAudioTracks());
            applySubtitleInfo(vgDrmDownloadRequest, downloadMetadata.getSubtitleTracks());
        }

        // getMetadataJson must parse to a JSON object or this throws; addProperty overwrites any
        // clientReferenceId already in the caller's JSON.
        com.google.gson.JsonObject jsonObject = gson.parse(downloadParams.getMetadataJson()).getAsJsonObject();
        jsonObject.addProperty("clientReferenceId", downloadParams.getClientReferenceId());
        vgDrmDownloadRequest.setMetadata(jsonObject.toString());

        startDownloadSession(vgDrmDownloadRequest, downloadParams);
    }

    /**
     * A null or empty list leaves the request's audio info unset; otherwise it makes one TrackInfo
     * per name, in order. applySubtitleInfo below does the same for subtitles.
     */
    private void applyAudioInfo(VGDrmOTTDownloadRequest vgDrmDownloadRequest, List<String> audioInfo)
    {
        if (audioInfo != null && !audioInfo.isEmpty())
        {
            TrackInfo[] vgDrmAudioInfoArray = new TrackInfo[audioInfo.size()];
            for (int i = 0; i < audioInfo.size(); i++)
            {
                vgDrmAudioInfoArray[i] = new TrackInfo(audioInfo.get(i));
            }
            vgDrmDownloadRequest.setAudioInfo(vgDrmAudioInfoArray);
        }
    }

    private void applySubtitleInfo(VGDrmOTTDownloadRequest vgDrmDownloadRequest, List<String> subtitleInfo)
    {
        if (subtitleInfo != null && !subtitleInfo.isEmpty())
        {
            TrackInfo[] vgDrmSubtitleInfoArray = new TrackInfo[subtitleInfo.size()];
            for (int i = 0; i < subtitleInfo.size(); i++)
            {
                vgDrmSubtitleInfoArray[i] = new TrackInfo(subtitleInfo.get(i));
            }
            vgDrmDownloadRequest.setSubtitleInfo(vgDrmSubtitleInfoArray);
        }
    }

    /**
     * Unlike the OTT path, the bitrate is always set and DRM protection is always on.
     */
    private void openHomeNetworkSession(SideloadParams sideloadParams)
    {
        /* create and configure the download request */
        Log.d(TAG, "openHomeNetworkDownloadSession(), DRM=ACTIVE");
        Log.d(TAG, String.format("openHomeNetworkDownloadSession(): requesting sideload for:%s", sideloadParams));

        VGDrmHomeNetworkDownloadRequest vgDrmDownloadRequest = createHomeNetworkRequest();
        vgDrmDownloadRequest.setUrl(sideloadParams.getUrl());
        vgDrmDownloadRequest.setUrlType(VGDrmURLType.VGDRM_URL_TYPE_FULL);
        vgDrmDownloadRequest.setContentBitrate(sideloadParams.getBitrate());

        vgDrmDownloadRequest.setProtectionType(VGDrmProtectionType.VGDRM_PROTECTION_TYPE_VGDRM_DRM);
        vgDrmDownloadRequest.setMetadata("{\"identifier\":\"test 1\"}");

        // The secure session is attached only when the DrmManager holds one.
        if (drmManager.getSecureSession() != null)
        {
            vgDrmDownloadRequest.setSecureSession(drmManager.getSecureSession());
        }

        startDownloadSession(vgDrmDownloadRequest, sideloadParams);
    }

    /**
     * Protected factory hooks; by default each one goes through the VGDrmFactory singleton.
     */
    protected VGDrmOTTDownloadRequest createOttRequest()
    {
        return VGDrmFactory.getInstance().createVGDrmOTTDownloadRequest();
    }

    protected VGDrmHomeNetworkDownloadRequest createHomeNetworkRequest()
    {
        return VGDrmFactory.getInstance().createVGDrmHomeNetworkDownloadRequest();
    }

    protected VGDrmOTTDownloader getOttDownloader()
    {
        return VGDrmFactory.getInstance().getVGDrmOTTDownloader();
    }

    protected VGDrmHomeNetworkDownloader getHomeNetworkDownloader()
    {
        return VGDrmFactory.getInstance().getVGDrmHomeNetworkDownloader();
    }

    protected VGDrmLocalCatalog getLocalCatalog()
    {
        return VGDrmFactory.getInstance().getVGDrmLocalCatalog();
    }

    protected VGDrmContentInfoRequest createContentInfoRequest()
    {
        return VGDrmFactory.getInstance().createVGDrmContentInfoRequest();
    }

    protected VGDrmContentInfoSession createContentInfoSession()
    {
        return VGDrmFactory.getInstance().createVGDrmContentInfoSession();
    }

    /**
     * Equality and hash use only the client reference id, which therefore must be non-null; record
     * and asset ids do not affect set membership.
     */
    private static class DownloadRecord
    {
        private String clientReferenceId;
        private String assetId;
        private Long recordId;

        DownloadRecord(String clientReferenceId, String assetId, Long recordId)
        {
            this.clientReferenceId = clientReferenceId;
            this.assetId = assetId;
            this.recordId = recordId;
        }

        Long getRecordId()
        {
            return recordId;
        }

        String getClientReferenceId()
        {
            return clientReferenceId;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DownloadRecord that = (DownloadRecord) o;
            return clientReferenceId.equals(that.clientReferenceId);
        }

        @Override
        public int hashCode()
        {
            return clientReferenceId.hashCode();
        }
    }
}
