/*
 * A player fragment whose presenter comes from PlaybackPresenterFactory, with this fragment passed
 * as the controls view, the next-up controls and the context provider. createPresenter,
 * observeAdViewModel and shouldShowSubtitles all return that same lazy instance, cast to whatever
 * each caller needs. bindViews wires the gesture listener, and position changes go to the
 * presenter's updateProgress.
 */
package com.selnelix.player

import android.view.View
import android.view.ViewGroup
import com.selnelix.libs.playback.nextup.NextUpContract
import com.selnelix.player.presenter.BasePlayerPresenter
import com.selnelix.player.presenter.PlaybackPresenter
import com.selnelix.player.presenter.PlaybackPresenterFactory
import com.selnelix.player.presenter.PlayerViewContracts

class PlayerFragment : BasePlayerFragment() {

    /**
     * Built on first access; the casts throw ClassCastException if this fragment does not
     * implement all three interfaces.
     */
    private val presenter: PlaybackPresenter by lazy {
        PlaybackPresenterFactory(
            this as PlayerViewContracts.PlayerControlsView,
            this as NextUpContract.PlayerControls, this as PlayerViewContracts.ContextProvider, disposableWrapper
        ).create()
    }

    override fun createPresenter(): PlayerViewContracts.PlayerPresenter {
        return observeAdViewModel() as PlayerViewContracts.PlayerPresenter
    }

    protected fun observeAdViewModel(): BasePlayerPresenter {
        return shouldShowSubtitles() as BasePlayerPresenter
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        // The touch listener is set only when the container's parent is a ViewGroup with a
        // context; the controls UI is shown in every case.
        val parent = videoContainer.parent
        (parent as? ViewGroup)?.let { group ->
            shouldShowSubtitles()?.let { playbackPresenter ->
                group.context?.let {
                    val listener: View.OnTouchListener =
                        PlayerGestureListener(it, playbackPresenter as PlayerViewContracts.PlayerPresenter)
                    group.setOnTouchListener(listener)
                }
            }
        }
        showControlsUi()
    }

    override fun onPositionChanged(progress: Int, max: Int, currentPosition: Int, isManifest3Ad: Boolean) {
        // Adds progressSkipInterval to the values passed to the presenter.
        shouldShowSubtitles()?.updateProgress(progress, progressSkipInterval, max, currentPosition, isManifest3Ad)
    }

    private fun shouldShowSubtitles() = presenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
