package com.selnelix.player.ui;

/**
 * Collection of methods for controlling the player UI
 */
public interface PlayerControls {

    /**
     * Hides player controls
     */
    void hideControls();

    /**
     * Shows player controls
     */
    void showControls();

    /**
     * Shows the player loading indicator
     */
    void showLoading();

    /**
     * Hides the player loading indicator
     */
    void hideLoading();

    /**
     * Shows the player error screen
     */
    void showError();

    /**
     * Hides the player error screen
     */
    void hideError();

    void onSeekStart();

    void onSeekEnd();

    /**
     * Shows pin prompt.
     */
    void showPinPrompt();

    /**
     * Hides pin prompt.
     */
    void hidePinPrompt();

    void onNbaClosed();

    /**
     * Progress and length are plain ints, so positions are limited to the int range.
     */
    void onProgress(int progress, int length);

    /**
     * Carries the buffered position and a live flag along with progress. The interface fixes no
     * unit for these ints.
     */
    void onPositionChanged(int currentProgress, int length, int bufferedPosition, boolean isLive);

    void onScrubStart();

    /**
     * Changes player UI mode to/from fullscreen
     *
     * @param fullscreen Desired state for the fullscreen mode
     */
    void setFullscreen(boolean fullscreen);

    void setVolume(int percentage);
}
