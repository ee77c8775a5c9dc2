/*
 * Decides, at each boundary event of linear content, whether playback must stop for a parental PIN
 * or may resume. When watershed timings exist, the age rating goes to
 * ParentalControl.checkWatershed, and its result arrives in onWatershedDetected. Otherwise
 * checkLinearPin compares the event rating with the account rating directly. Both paths end either
 * in showPinPrompt plus listener.onPinEntered, or in resumePlayout. isPinRequired gates the
 * prompt, onShown, onHidden and the metadata marking.
 */
package com.selnelix.player.presenter;

import android.content.Context;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.player.PlayerView;
import com.selnelix.player.model.BoundaryEvent;
import com.selnelix.player.model.PlayerSessionMetadata;
import com.selnelix.player.model.PlayerSessionMetadataFactory;
import com.selnelix.util.ParentalControl;

import logging.core.Logger;

public class LinearPinPromptPresenter implements PinPromptContract.PlayerScreen {

    private final AccountInfo settings;
    private Context context;
    private PinPromptContract.PlayerService view;
    private boolean watershedEnabled;
    private PlayerView player;

    public LinearPinPromptPresenter(PinPromptContract.PlayerService view, AccountInfo preferences, boolean watershedEnabled, Context context, PlayerView player) {
        this.view = view;
        this.settings = preferences;
        this.watershedEnabled = watershedEnabled;
        this.context = context;
        this.player = player;
    }

    @Override
    public void onBoundary(BoundaryEvent event, PinPromptContract.PinPromptListener listener) {
        Logger.debug("LinearPinPromptPresenter: onEventBoundaryChanged. ID3 Tag: %s",
                event.toString());
        // This branch is taken even when isPinRequired is false. That gate is applied later,
        // inside showPinPrompt.
        if (ParentalControl.hasWatershedTimings()) {
            Logger.debug("LinearPinPromptPresenter: Watershed feature is enabled");
            view.onNbaVisibilityToggled();
            boolean isLive = player.isLive();
            ParentalControl.checkWatershed(context,
                    aBoolean -> onWatershedDetected(listener, event, aBoolean),
                    ParentalControl.getAgeRating(event.getTag()), isLive);
        } else {
            checkLinearPin(event, listener);
        }
    }

    private void onWatershedDetected(PinPromptContract.PinPromptListener listener, BoundaryEvent event, boolean aBoolean) {
        Logger.debug("LinearPinPromptPresenter: Within watershed detected as %s", aBoolean);
        if (aBoolean) {
            showPinPrompt();
            // Called even when showPinPrompt did nothing because no PIN is required.
            listener.onPinEntered(ParentalControl.getAgeRating(event.getTag()));
        } else {
            resumePlayout();
        }
        player.setControlsVisible(false);
    }

    private void checkLinearPin(BoundaryEvent event, PinPromptContract.PinPromptListener listener) {
        // When no PIN is required this method does nothing at all: playout is neither stopped nor
        // resumed here.
        if (isPinRequired()) {
            Logger.debug("LinearPinPromptPresenter: Starting Linear Event Parental Pin logic");
            view.onNbaVisibilityToggled();
            String ageRating = ParentalControl.getAgeRating(event.getTag());
            // A missing age rating goes to the resume branch instead of reaching
            // isContentRestricted.
            if (ageRating != null && ParentalControl.isContentRestricted(settings.getRating(), ageRating)) {
                Logger.debug("LinearPinPromptPresenter: Linear Event Pin should be shown if not locked.");
                showPinPrompt();
                listener.onPinEntered(ageRating);
            } else {
                Logger.debug("LinearPinPromptPresenter: Linear Event Pin should not be shown. Resuming playout.");
                resumePlayout();
            }
        }
    }

    private void resumePlayout() {
        view.showPlayerView();
        view.onRestartRequested();
        view.onPlayerCommand();
    }

    @Override
    public void onShown() {
        if (isPinRequired()) {
            // The interface names this parameter delayMs, so the error is scheduled seven seconds
            // later.
            view.scheduleShowError(7000);
            view.stopPlayback();
        }
    }

    @Override
    public void onHidden() {
        if (isPinRequired()) {
            showPinPrompt();
        }
    }

    @Override
    public PlayerSessionMetadata decorateMetadata(PlayerSessionMetadata metadata) {
        // Returns the same metadata object when no PIN is required.
        return isPinRequired() ? PlayerSessionMetadataFactory.withParentalPin(metadata) : metadata;
    }

    private void showPinPrompt() {
        if (isPinRequired()) {
            view.scheduleHideControls();
            view.onPipStart();
            view.stopPlayback();
        }
    }

    private boolean isPinRequired() {
        // With watershedEnabled true, a rating of "OFF" gives false. Any other rating, including
        // null, gives true, because "OFF".equals(null) is false.
        return watershedEnabled && !"OFF".equals(settings.getRating());
    }
}
