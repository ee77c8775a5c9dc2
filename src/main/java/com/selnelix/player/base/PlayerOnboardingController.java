/*
 * Shows the next-best-action onboarding hint according to the expandable flag and whether the
 * player is fullscreen. Both the hint and the setup calls choose variant 1 when expandable and
 * variant 2 otherwise.
 */
package com.selnelix.player.base;

import com.selnelix.libs.widget.NextBestActionControls;
import com.selnelix.player.PlayerView;

import de.sky.online.R;

public class PlayerOnboardingController {

    private NextBestActionControls.OnButtonsClickListener controls;
    private boolean expandable;
    private PlayerView player;

    public PlayerOnboardingController(NextBestActionControls.OnButtonsClickListener controls, boolean expandable, PlayerView player) {
        this.controls = controls;
        this.expandable = expandable;
        this.player = player;
    }

    public void showOnboardingHint() {
        // Nothing is shown in fullscreen; otherwise the hint anchors to the expand button when
        // expandable, or to the buttons container when not.
        if (!player.isFullscreen()) {
            if (expandable) {
                controls.showNbaOnboarding(R.id.nba_controls_expand_button, 1);
            } else {
                controls.showNbaOnboarding(R.id.nba_controls_buttons_container, 2);
            }
        }
    }

    public void pausePlayerForOnboarding() {
        // Only mutes the player, and only when it is not fullscreen.
        if (!player.isFullscreen()) {
            player.setMuted(true);
        }
    }

    public boolean isOnboardingShown() {
        return controls.isNbaOnboardingShowing();
    }

    public void setupOnboarding() {
        if (expandable) {
            controls.setupOnboardingView(1);
        } else {
            controls.setupOnboardingView(2);
        }
    }
}
