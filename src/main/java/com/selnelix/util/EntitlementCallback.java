/*
 * Handles a not-entitled playback error by fetching the user's entitlement details and deciding
 * whether to offer activating a queued pass. retryOrReport is the entry point: it stores the error
 * model and passes this object to the view's requestEntitlement, after which onSuccess or onError
 * is called. Both handlers read the stored error model, so retryOrReport must run first. A
 * matching queued entitlement is kept for getEntitlement.
 */
package com.selnelix.util;

import com.selnelix.data.model.NamedState;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.BasePlayerPresenter;
import com.selnelix.player.presenter.PlayerViewContracts;
import com.selnelix.view.model.ErrorModel;
import com.sky.sps.api.auth.SpsSegmentsItem;
import com.sky.sps.api.auth.SpsUserDetailsEntitlementItem;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsError;

import java.util.List;

import timber.log.Timber;

public class EntitlementCallback implements SpsCallback {

    private NamedState entitlement;
    private ErrorModel errorModel;
    /**
     * Computed once at class load as the icon resource of the not-entitled mapping. retryOrReport
     * uses it to recognise that error.
     */
    private static final int errorCode = SpsErrorMapping.SPS_NOT_ENTITLED.toErrorModel().getIconRes();
    public PlayerViewContracts.PlayerControlsView view;
    public PlayerViewContracts.PlayerPresenter playerController;
    private VideoMetaData metaData;

    public EntitlementCallback(BasePlayerPresenter presenter, PlayerViewContracts.PlayerControlsView view, VideoMetaData metaData) {
        this.playerController = presenter;
        this.view = view;
        this.metaData = metaData;
    }


    public void retryOrReport(ErrorModel errorModel) {
        // Errors are told apart by icon resource. Only the not-entitled one triggers an
        // entitlement lookup; any other error is shown at once.
        if (errorModel.getIconRes() == errorCode) {
            retryEntitlement(view, errorModel, metaData);
        } else {
            view.showError(errorModel);
        }
    }

    private void retryEntitlement(PlayerViewContracts.PlayerControlsView view, final ErrorModel errorModel, final VideoMetaData metaData) {
        this.errorModel = errorModel;
        this.view.requestEntitlement(this);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check, so it must be an SpsUserDetailsResponsePayload.
        handlePayload((SpsUserDetailsResponsePayload) result);
    }

    @Override
    public void onError(SpsError error) {
        Timber.d("error users details= " + error.getStatusCode());
        view.showErrorDialog(errorModel, view.getUserSession(), view.getButtonLabel(errorModel.getMessageRes()));
        // Cleared after the dialog is shown, so a later callback needs retryOrReport to run again
        // first.
        errorModel = null;
    }

    public NamedState getEntitlement() {
        return entitlement;
    }

    /**
     * Looks for a queued entitlement whose segment matches the pass of the current content.
     */
    public void handlePayload(SpsUserDetailsResponsePayload responsePayload) {
        List<SpsUserDetailsEntitlementItem> entitlements = responsePayload.getEntitlements();
        for (final SpsUserDetailsEntitlementItem entitlement : entitlements) {
            final String state = entitlement.getState();
            // Only entitlements in state QUEUED are considered, and each state must be non-null.
            if (state.equals("QUEUED")) {
                final List<SpsSegmentsItem> indicativeContentSegments = entitlement.getIndicativeContentSegments();
                for (final SpsSegmentsItem segment : indicativeContentSegments) {
                    final String segmentName = segment.getName();
                    // The segment name is compared, ignoring case, with the pass name that
                    // PassLabelHelper resolves from the metadata's background URL.
                    if (segmentName.equalsIgnoreCase(PassLabelHelper.resolvePassName(metaData.getBackgroundUrl()))) {
                        this.entitlement = new NamedState(segmentName, entitlement.getDuration(), entitlement.getState(), metaData.getBackgroundUrl());
                        // The first match wins. It is saved, shown with the stored error's icon,
                        // and the method returns before the fallback dialog.
                        view.showPassNotActive(this.entitlement, errorModel.getIconRes(), errorModel);
                        return;
                    }
                }
            }
        }
        // Reached when no queued entitlement has a matching segment, including when the
        // entitlement list is empty.
        Timber.d("error user details should contain entitlement name = " + metaData.getBackgroundUrl());
        view.showErrorDialog(errorModel, view.getUserSession(), view.getButtonLabel(errorModel.getMessageRes()));

    }
}
