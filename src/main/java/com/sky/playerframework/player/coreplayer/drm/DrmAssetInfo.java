package com.sky.playerframework.player.coreplayer.drm;

import com.nds.vgdrm.api.generic.VGDrmAsset;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadItem;

/**
 * General information about an asset (downloaded or cached).
 */
class DrmAssetInfo implements SideloadItem {

    private String assetId;
    private String expirationDate;
    /**
     * Stored in minutes, as the catalog reports it; no conversion is done.
     */
    private long timeLeftMinutes; // Expressed in minutes!
    private int duration;
    private int bitrate;
    /**
     * Boxed, so it stays null when built from a null asset.
     */
    private Long recordId;
    private VGDrmAsset asset;

    /**
     * Creates a DrmAssetInfo object.
     *
     * @param asset the asset from which fill all the other data
     */
    DrmAssetInfo(VGDrmAsset asset) {
        // A null asset leaves every field at its default: null ids and dates, zero numbers.
        if (asset != null) {
            this.setRecordId(asset.getRecordId());
            this.setExpirationDate(asset.getExpirationDate());
            this.setAssetId(asset.getAssetId());
            this.setTimeLeftMinutes(asset.getTimeLeftToExpirationMinutes());
            this.setBitrate(asset.getContentBitrate());
            this.setDuration(asset.getDuration());
            this.asset = asset;
        }
    }

    @Override
    public Long getId() {
        // Null if this object was built from a null asset.
        return this.recordId;
    }

    /**
     * Sets the record id of this asset.
     *
     * @param recordId the record id of the asset
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    @Override
    public String getName() {
        // The asset id serves as the item name.
        return this.assetId;
    }

    @Override
    public long getSize() {
        return this.timeLeftMinutes;
    }

    /**
     * Sets the id of the asset.
     *
     * @param assetId the id of the asset
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Sets the minutes left to the asset has expired.
     *
     * @param timeLeftMinutes time (in minutes) remaining to expiration date
     */
    public void setTimeLeftMinutes(long timeLeftMinutes) {
        this.timeLeftMinutes = timeLeftMinutes;
    }

    /**
     * Sets the expiration date of the asset.
     *
     * @param expirationDate the expiration date
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public int getPercentComplete() {
        return duration;
    }

    /**
     * Sets the duration of the asset.
     *
     * @param duration the duration of the asset
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getPriority() {
        return bitrate;
    }

    /**
     * Sets the bitrate of the asset.
     *
     * @param bitrate the bitrate of the asset
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

}
