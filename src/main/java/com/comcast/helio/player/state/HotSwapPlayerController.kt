/*
 * Swaps players with a single main video view, which is handed from the outgoing player to the
 * incoming one. The constructor binds that view to the first player. Each swap backgrounds the
 * current player, clears its video surface, moves the subtitle view and volume across, gives the
 * view to the next player, starts its playback, and then records and foregrounds it.
 */
package com.comcast.helio.player.state

import com.comcast.helio.api.HelioVideoViewProvider
import com.comcast.helio.player.SimplePlayer
import com.comcast.helio.player.interfaces.SwappablePlayer

/**
 * Swaps players by handing the single main video view over to the next player.
 */
internal class HotSwapPlayerController(
    videoViewProvider: HelioVideoViewProvider,
    activePlayer: SimplePlayer
) : SwapPlayerController(activePlayer) {

    override var activePlayer: SwappablePlayer = activePlayer

    init {
        val mainVideoView = videoViewProvider.provideMainContentView()
        activePlayer.videoView = mainVideoView
    }

    override fun swapPlayer(nextPlayer: SwappablePlayer) {
        if (isCurrentPlayer(nextPlayer)) {
            throw IllegalArgumentException(
                "PlayerSwapController must swap to a different player" +
                    " than what is currently set."
            )
        }
        activePlayer.onSendToBackground()
        val currentVideoView = activePlayer.videoView!!
        // The surface is cleared before the view is given to the next player, so the two players
        // never render into it at the same time.
        activePlayer.clearVideoSurface()

        val oldSubtitleView = activePlayer.subtitleView
        activePlayer.removeSubtitleView(oldSubtitleView)
        // Clear subs from old view
        if (oldSubtitleView != null) {
            oldSubtitleView.subtitleView.onCues(listOf())
        }
        nextPlayer.addSubtitleView(oldSubtitleView)

        val volume = activePlayer.volume
        activePlayer.volume = 0f
        // The video view is read with a non-null assertion above, so a swap throws if the active
        // player has no view.
        nextPlayer.videoView = currentVideoView
        nextPlayer.volume = volume

        nextPlayer.setPlayWhenReady(true)
        activePlayer = nextPlayer
        nextPlayer.onBringToForeground()
    }
}
