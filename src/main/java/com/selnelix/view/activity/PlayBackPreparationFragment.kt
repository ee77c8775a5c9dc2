/*
 * A concrete preparation fragment. It creates the playout presenter, passing the downloads
 * argument and itself as the view, and it reacts to picker dialog actions. Start-again and resume
 * actions forward the presenter's player params. Show and cancel actions track analytics, and
 * cancel or any other action finishes playback.
 */
package com.selnelix.view.activity

import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.error.ErrorAction
import com.selnelix.player.presenter.PlayerContract
import com.selnelix.playout.PlaybackPrepModel
import com.selnelix.services.AnalyticsHolder
import com.selnelix.view.widget.dialog.NowTvPickerDialog

class PlayBackPreparationFragment : BasePlayBackPreparationFragment(),
    PlayBackPreparationView {

    override fun createPlayoutController(
        hasParentalPinBeenVerified: Boolean,
        videoType: PlayerContentType,
        playbackPrepModel: PlaybackPrepModel
    ): PlayerContract.PlayerActivityCallbacks {
        // If there are no arguments or no "downloads" key, the value is false, so the presenter
        // treats the content as not from downloads.
        val fromDownloads = arguments?.getBoolean("downloads") ?: false
        return playoutPresenter.createPresenter(
            hasParentalPinBeenVerified,
            fromDownloads,
            videoType,
            playbackPrepModel,
            this
        )
    }

    /**
     * Actions do nothing unless the current controller also implements PlayerParamsProvider.
     */
    private val pickerListener =
        NowTvPickerDialog.PickerListener { action, _ ->
            (playerController as? PlayerContract.PlayerParamsProvider)?.let {
                when (action) {
                    ErrorAction.ACTION_PLAY_START_AGAIN -> {
                        // Start-again calls the provider's onBackPressed before forwarding its
                        // params, while resume forwards them directly.
                        it.onBackPressed()
                        forwardPlayerParams(it.playerParams)
                    }
                    ErrorAction.ACTION_PLAY_RESUME -> {
                        forwardPlayerParams(it.playerParams)
                    }
                    ErrorAction.ACTION_SHOW -> {
                        trackAnalyticsEvent(AnalyticsEvent.MOVIES_POP_UP_SHOWN)
                    }
                    ErrorAction.ACTION_CANCEL -> {
                        trackAnalyticsEvent(AnalyticsEvent.MOVIES_POP_UP_DISMISSED)
                        finishPlayback(false)
                    }
                    else -> finishPlayback(false)
                }
            }
        }

    private fun trackAnalyticsEvent(event: AnalyticsEvent) {
        // Nothing is tracked when the fragment is no longer attached to an activity.
        activity?.let {
            AnalyticsHolder.notifyWhenBound(it.applicationContext, object :
                AnalyticsHolder.OnAnalyticsBoundListener {
                override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker) {
                    // videoMetaData is read when the callback runs, not when the event was
                    // requested.
                    analyticsTracker.trackEvent(event, videoMetaData, null)
                }
            })
        }
    }
}
