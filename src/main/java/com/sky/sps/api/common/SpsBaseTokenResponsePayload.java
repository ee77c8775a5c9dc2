/*
 * Common shape for a playback token response, generic in its protection payload T and endpoint
 * payload K so that one class serves several response types. Callers reach third-party IDs, the
 * bookmark position and asset format details through this class, which walks the nested payload
 * objects for them. The third-party and bookmark getters check each step of their path for null
 * and fall back to null or 0.
 */
package com.sky.sps.api.common;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.common.payload.BookMark;
import com.sky.sps.api.common.payload.SpsAssetPayload;
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.common.payload.ThirdParties;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;

import java.util.List;

/**
 * T fixes the type read for the protection key and K the endpoint element type inside the asset,
 * so getProtection and getEndpointsArray return them without casts.
 */
public class SpsBaseTokenResponsePayload<T extends SpsBaseProtectionPayload, K extends SpsBaseEndpointPayload> {

    @SerializedName("asset")
    private SpsAssetPayload<K> asset;

    @SerializedName("containsMandatoryPinEvents")
    private Boolean containsMandatoryPinEvents;

    @SerializedName("bookmark")
    public BookMark bookMark;

    @SerializedName("protection")
    public T mProtection;

    @SerializedName("thirdParties")
    public ThirdParties mThirdParties;

    /**
     * Each third-party getter follows the same two-step path, e.g. thirdParties.comscore.userId.
     * It returns null if thirdParties or the provider entry is missing, so a response without
     * third-party data is not an error.
     */
    public String getComscoreUserId() {
        String id = null;

        if (mThirdParties != null && mThirdParties.mComscore != null) {
            id = mThirdParties.mComscore.mUserId;
        }

        return id;
    }

    public String getComscoreContentId() {
        String id = null;

        if (mThirdParties != null && mThirdParties.mComscore != null) {
            id = mThirdParties.mComscore.mContentId;
        }

        return id;
    }

    public String getFreewheelContentId() {
        String id = null;

        if (mThirdParties != null && mThirdParties.mFreewheel != null) {
            id = mThirdParties.mFreewheel.mContentId;
        }

        return id;
    }

    public String getFreewheelAdCompatibilityEncodingProfile() {
        String acEncodingProfile = null;

        if (mThirdParties != null && mThirdParties.mFreewheel != null) {
            acEncodingProfile = mThirdParties.mFreewheel.mAdCompatibilityEncodingProfile;
        }

        return acEncodingProfile;
    }

    /**
     * Returns a boxed Boolean, so null means either the freewheel entry or the flag itself was
     * absent. Callers that unbox it need to check for null first.
     */
    public Boolean getFreewheelAdCompatibilityLegacyVodSupport() {
        Boolean acLegacy = null;

        if (mThirdParties != null && mThirdParties.mFreewheel != null) {
            acLegacy = mThirdParties.mFreewheel.mAdCompatibilityLegacyVodSupport;
        }

        return acLegacy;
    }

    public String getConvivaUserId() {
        String id = null;

        if (mThirdParties != null && mThirdParties.mConviva != null) {
            id = mThirdParties.mConviva.mUserId;
        }

        return id;
    }

    public String getVelnodexStreamId() {
        String id = null;

        if (mThirdParties != null && mThirdParties.mVelnodex != null) {
            id = mThirdParties.mVelnodex.mStreamId;
        }

        return id;
    }

    /**
     * Returns 0 when there is no bookmark, so a missing bookmark and a bookmark at position 0 give
     * the same result.
     */
    public int getStreamPosition() {
        int value = 0;
        if (bookMark != null) {
            value = bookMark.getPosition();
        }
        return value;
    }

    public T getProtection() {
        return mProtection;
    }

    public List<K> getEndpointsArray(){
        return asset.getEndpoints();
    }

    /**
     * Each asset getter delegates to the format object, e.g. asset.mFormat.getTransport(), so
     * callers do not need to know the nested structure.
     */
    public SpsTransport getAssetTransport(){
        return asset.mFormat.getTransport();
    }

    public SpsProtectionType getAssetProtectionType(){
        return asset.mFormat.getProtection();
    }

    public SpsVCodec getAssetVcodec(){
        return asset.mFormat.getVCodec();
    }

    public SpsACodec getAssetAcodec(){
        return asset.mFormat.getACodec();
    }

    public SpsContainer getAssetContainer(){
        return asset.mFormat.getContainer();
    }

    /**
     * Returns the boxed value as parsed, which is null if the key was absent.
     */
    public Boolean containsMandatoryPinEvents() {
        return containsMandatoryPinEvents;
    }
}
