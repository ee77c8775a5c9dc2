/*
 * Builds a PlaybackPresenter from the views, context provider and disposable wrapper given at
 * construction. The NetworkInfoRepository is fetched from ServiceLocator on each create call
 * rather than held.
 */
package com.selnelix.player.presenter

import com.selnelix.ServiceLocator
import com.selnelix.common.DisposableWrapper
import com.selnelix.libs.playback.nextup.NextUpContract

class PlaybackPresenterFactory(
    private val playerView: PlayerViewContracts.PlayerControlsView,
    private val playbackView: NextUpContract.PlayerControls,
    private val androidContext: PlayerViewContracts.ContextProvider,
    private val disposableWrapper: DisposableWrapper
) {
    /**
     * Every call returns a new presenter, though all of them share the same views and
     * DisposableWrapper.
     */
    fun create(): PlaybackPresenter {
        return PlaybackPresenter(
            playerView,
            playbackView,
            androidContext,
            ServiceLocator.provideNetworkInfoRepository(),
            disposableWrapper
        )
    }
}
