/*
 * Extends BasePlayerPresenter with a default controls visibility and an off-main-thread progress
 * path. updateProgress wraps the value in a Single and clamps it against min, max and step on the
 * io scheduler. It then hands the result with the fromUser flag to view.setProgress on the main
 * thread. Each subscription goes into the DisposableWrapper, which is also given to the base
 * presenter.
 */
package com.selnelix.player.presenter

import com.selnelix.common.DisposableWrapper
import com.selnelix.domain.network.repository.NetworkInfoRepository
import com.selnelix.libs.playback.nextup.NextUpContract
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import timber.log.Timber

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Player presenter that computes the progress off the main thread
 * and updates the position in the view accordingly.
 */
class PlaybackPresenter(
    playerView: PlayerViewContracts.PlayerControlsView,
    nbaPlaybackView: NextUpContract.PlayerControls,
    androidContext: PlayerViewContracts.ContextProvider,
    networkInfoRepository: NetworkInfoRepository,
    private val disposableWrapper: DisposableWrapper
) : BasePlayerPresenter(playerView, nbaPlaybackView, androidContext, networkInfoRepository, disposableWrapper) {

    override fun getDefaultVisibility(): ControlsVisibility =
        ControlsVisibility.VISIBILITY_HIDE_ON_VIDEO_CONTROLS

    override fun updateProgress(progress: Int, min: Int, max: Int, step: Int, fromUser: Boolean) {
        val disposable = Single.just(progress)
            .map { clampValue(it, min, max, step, fromUser) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setProgress(it, fromUser) }, ErrorLogger::logError)

        // Without adding it, the subscription would outlive the presenter's disposal and could
        // still call the view.
        disposableWrapper.add(disposable)
    }

    /**
     * Failures from clamping reach only this logger; the view's progress is left unchanged.
     */
    private object ErrorLogger {
        fun logError(e: Throwable) {
            Timber.e(e)
        }
    }
}
