/*
 * Gives player components the host's playback controls and its end-of-playback overlay, which can
 * be null; createNextUpPresenter checks for that case.
 */
package com.selnelix.player;

import com.selnelix.libs.widget.PlaybackEndVideoOverlay;
import com.selnelix.player.contract.PlayerControls;

public interface PlayerHost {
    PlayerControls getPlayerState();

    PlaybackEndVideoOverlay getEndOverlay();
}
