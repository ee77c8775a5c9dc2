package com.selnelix.player.presenter;

import com.selnelix.player.model.BoundaryEvent;
import com.selnelix.player.model.PlayerSessionMetadata;

/**
 * View and listener sides of the parental PIN prompt.
 */
public interface PinPromptContract {

    interface PinPromptView {

        void showPin(String pin, boolean shouldLock);

        void onPinAccepted();
    }

    interface PinPromptListener {

        /**
         * Receives the age rating that triggered the prompt.
         */
        void onPinEntered(String ageRating);

        void onPinDismissed();

        void onPinChanged(String pin);
    }

    /**
     * The player screen as the linear PIN prompt drives it.
     */
    interface PlayerService {

        void onNbaVisibilityToggled();

        void showPlayerView();

        void onRestartRequested();

        void onPlayerCommand();

        void scheduleShowError(int delayMs);

        void stopPlayback();

        void scheduleHideControls();

        void onPipStart();
    }

    /**
     * The linear PIN prompt: boundary events of live content and the session metadata it marks.
     */
    interface PlayerScreen {

        void onBoundary(BoundaryEvent event, PinPromptListener listener);

        void onShown();

        void onHidden();

        PlayerSessionMetadata decorateMetadata(PlayerSessionMetadata metadata);
    }
}
