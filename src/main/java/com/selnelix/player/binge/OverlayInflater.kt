/*
 * Fills the player controls' next_item_overlay stub with either the season or the episode
 * container layout, chosen by isSeason.
 */
package com.selnelix.player.binge

import android.view.ViewStub
import com.selnelix.player.ui.VideoPlayerControlsView
import de.sky.online.R

internal object OverlayInflater : ViewStubInflater {

    /**
     * A ViewStub removes itself from the hierarchy once inflated, so a second call finds no stub
     * and the null-safe inflateLayout skips it.
     */
    fun inflateOverlay(playerControl: VideoPlayerControlsView, isSeason: Boolean) {
        if (isSeason) {
            return inflateLayout(playerControl.findViewById<ViewStub>(R.id.next_item_overlay), R.layout.binge_overlay_season_container)
        }
        inflateLayout(playerControl.findViewById<ViewStub>(R.id.next_item_overlay), R.layout.binge_overlay_episode_container)
    }
}
