/*
 * Toggles a downloads navigation panel between expanded and collapsed, and on each select reports
 * to a download tracker according to the NavigationState given at construction. When signed in, a
 * select flips the flag at once. When signed out, it opens sign-in and the flip happens later in
 * onResult.
 */
package com.selnelix.view.kids2;

import android.app.Activity;

import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.callbacks.ActivityResultDispatcher;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.downloads.DownloadUiCallback;

public class DownloadsNavigationPresenter implements ActivityResultDispatcher.ActivityResultListener {
    private ActivityResultDispatcher.ToggleCallbacks controls;
    private NavigationState state;
    private AccountInfo view;
    private DownloadUiCallback.PlayoutListener downloads;
    /**
     * Starts as true, so the first signed-in select collapses the panel.
     */
    private boolean expanded;

    public DownloadsNavigationPresenter(AccountInfo view,
                                        ActivityResultDispatcher.ToggleCallbacks controls,
                                        NavigationState state,
                                        DownloadTrackerFactory trackerFactory) {
        this.view = view;
        this.controls = controls;
        this.state = state;
        this.downloads = trackerFactory.createDownloadTracker();
        expanded = true;
    }

    @Override
    public void onSelect() {
        // The tracker call depends only on the fixed state. MY_DOWNLOADS while collapsed reports
        // nothing, and the tracker is called before the sign-in check.
        if (state == NavigationState.HOME) {
            downloads.onPlayoutChanged(AnalyticsLabel.MY_DOWNLOADS);
        } else if (state == NavigationState.MY_DOWNLOADS && expanded) {
            downloads.onPlayoutContinued();
        } else if (state == NavigationState.DEFAULT) {
            downloads.onPlayoutCancelled();
        }

        // A logged-out select asks for sign-in with code 113 instead of toggling; onResult does the
        // toggle once login succeeds.
        if (view.isSignedIn()) {
            expanded = !expanded;
            controls.onModeChanged(expanded, false);
        } else {
            controls.openSignIn(113);
        }
    }

    @Override
    public void expand() {
        expanded = true;
        controls.onModeChanged(true, false);
    }

    /**
     * When collapsed, a tap expands the panel; when expanded, it closes instead.
     */
    @Override
    public void onTap() {
        if (!isExpanded()) {
            expand();
        } else {
            controls.onClose();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onResult(int requestCode, int resultCode) {
        // 113 must match the code passed to openSignIn in onSelect. Other codes and non-OK
        // results leave the panel as it is.
        if (113 == requestCode && Activity.RESULT_OK == resultCode) {
            expanded = !expanded;
            // The second argument is true only on this path after sign-in, and false for direct
            // toggles.
            controls.onModeChanged(expanded, true);
        }
    }
}
