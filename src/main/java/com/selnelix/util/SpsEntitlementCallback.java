/*
 * Receives the asynchronous user-details reply from the SPS client and turns it into a player
 * error. On success it first turns off cast autoplay. It then looks for the first QUEUED
 * entitlement with a content segment whose name matches the pass name resolved from the video's
 * background URL. A match is kept as matchedEntitlement and shown as a pass error; no match, or an
 * SPS error, shows the pass-required error instead.
 */
package com.selnelix.util;

import com.selnelix.cast.CastManager;
import com.selnelix.data.model.NamedState;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.player.presenter.PlayerContract;
import com.selnelix.player.model.VideoMetaData;
import com.sky.sps.api.auth.SpsSegmentsItem;
import com.sky.sps.api.auth.SpsUserDetailsEntitlementItem;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsError;

import timber.log.Timber;

@Deprecated
public class SpsEntitlementCallback implements SpsCallback {
    private PlayerContract.PlayerView playerListener;
    private CastManager castListener;
    private ErrorModelProvider errorModel;
    private int position;
    private VideoMetaData videoMetaData;
    private NamedState matchedEntitlement;

    /**
     * Sets only the cast manager, while handleUserDetails and onError also use playerListener,
     * errorModel and videoMetaData, which only the five-argument constructor sets.
     */
    public SpsEntitlementCallback(CastManager castManager) {
        castListener = castManager;
    }

    public SpsEntitlementCallback(CastManager castListener, PlayerContract.PlayerView playerListener,
            ErrorModelProvider errorModel, int position, VideoMetaData videoMetaData) {
        this.castListener = castListener;
        this.playerListener = playerListener;
        this.errorModel = errorModel;
        this.position = position;
        this.position = position;
        this.videoMetaData = videoMetaData;
    }

    @Override
    public void onSuccess(Object obj) {
        // Expects the client to deliver a SpsUserDetailsResponsePayload here; any other type
        // throws ClassCastException.
        SpsUserDetailsResponsePayload response = (SpsUserDetailsResponsePayload) obj;
        handleUserDetails(response);
    }

    public void handleUserDetails(SpsUserDetailsResponsePayload responsePayload) {
        if (castListener != null)
            castListener.setAutoplayEnabled(false);
        for (SpsUserDetailsEntitlementItem item : responsePayload.getEntitlements()) {
            if (item.getState().equals("QUEUED")) {
                for (SpsSegmentsItem segment : item.getIndicativeContentSegments()) {
                    // The pass name is resolved again for each segment and compared ignoring case,
                    // while the entitlement state must equal "QUEUED" exactly.
                    if (segment.getName().equalsIgnoreCase(PassLabelHelper.resolvePassName(videoMetaData.getBackgroundUrl()))) {
                        matchedEntitlement = new NamedState(segment.getName(), videoMetaData.getBackgroundUrl(),
                                item.getState(), item.getDuration());
                        // Returning stops at the first match, so the pass-required error below is
                        // shown only when no queued segment matched.
                        playerListener.showPassError(matchedEntitlement, position, errorModel);
                        return;
                    }
                }
            }
        }
        Timber.d("error user details should contain entitlement name = " + videoMetaData.getBackgroundUrl());
        playerListener.showPassRequiredError(errorModel, playerListener.getPassRequiredTitle(), playerListener.getPassRequiredMessage(errorModel.toErrorModel().getMessageRes()));
    }

    @Override
    public void onError(SpsError spsError) {
        Timber.d("error users details= " + spsError.getStatusCode());
        playerListener.showPassRequiredError(errorModel, playerListener.getPassRequiredTitle(), playerListener.getPassRequiredMessage(errorModel.toErrorModel().getMessageRes()));
    }

    /**
     * Null until handleUserDetails finds a match.
     */
    public NamedState getEntitlement() {
        return matchedEntitlement;
    }
}
