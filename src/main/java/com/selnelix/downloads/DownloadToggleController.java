package com.selnelix.downloads;

import com.selnelix.callbacks.MyTvContract.DownloadToggleListener;
import com.selnelix.callbacks.MyTvContract.DownloadToggleView;

public class DownloadToggleController implements DownloadToggleListener {

    private DownloadToggleView view;
    /**
     * Starts unpaused, so the first toggle activates the view.
     */
    private boolean paused = false;

    public DownloadToggleController(DownloadToggleView view) {
        this.view = view;
    }

    /**
     * Each toggle flips the state, and the view is activated exactly when the result is paused.
     */
    @Override
    public void onToggle() {
        paused = !paused;
        if (paused) {
            view.showDeleteMode();
        } else {
            view.showNormalMode();
        }
    }

    @Override
    public void onReset() {
        paused = false;
        view.showNormalMode();
    }

    /**
     * A dismiss while paused does not dismiss. It deactivates, reports the dismiss and clears the
     * flag, so only a second dismiss reaches view.navigateUp().
     */
    @Override
    public void onDismiss() {
        if (paused) {
            view.showNormalMode();
            view.toggleDeleteMode();
            paused = false;
        } else {
            view.navigateUp();
        }
    }

}
