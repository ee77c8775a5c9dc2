package com.sky.playerframework.player.coreplayer.drm.impl.sideload;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * A download of internet content: its metadata, the DRM token that licenses it and its asset id.
 */
public class DownloadParams extends SideloadParams {
    private final DownloadMetadata downloadMetadata;
    private final String drmToken;
    private final String assetId;
    private final String source;

    /**
     * @param source where in the app the download was asked for
     */
    public DownloadParams(String url, DownloadMetadata downloadMetadata, String drmToken, String assetId,
                          String clientReferenceId, String source) {
        super(url, clientReferenceId);
        this.downloadMetadata = downloadMetadata;
        this.drmToken = drmToken;
        this.assetId = assetId;
        this.source = source;
    }

    public DownloadMetadata getDownloadMetadata() {
        return downloadMetadata;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public boolean isDrmProtected() {
        return !TextUtils.isEmpty(drmToken);
    }

    public String getAssetId() {
        return assetId;
    }

    /**
     * The metadata as a JSON object, stored with the downloaded asset.
     */
    public String getMetadataJson() {
        return new Gson().toJson(downloadMetadata != null ? downloadMetadata : new DownloadMetadata());
    }
}
