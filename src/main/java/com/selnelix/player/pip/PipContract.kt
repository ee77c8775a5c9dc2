/*
 * Declares the contracts between the PiP presenter, the player view and the PiP button receiver.
 * The presenter receives player events and error state and decides what the view shows. The view
 * applies PiP actions, controls and error screens, and registers the broadcast receiver. The
 * actions listener gets play and pause taps forwarded from that receiver.
 */
package com.selnelix.player.pip

import android.app.RemoteAction
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import com.selnelix.view.model.ErrorModel

interface PipContract {
    /**
     * Calls from the player into the PiP logic; several setters only store state that
     * showPendingError or onPipModeChanged acts on later.
     */
    interface Presenter {
        fun showError(errorModel: ErrorModel, useActions: Boolean)
        fun setError(errorModel: ErrorModel)
        fun updatePipActions(inPip: Boolean)
        fun hideControls()
        fun setVideoType(videoType: PlayerContentType)
        fun onPipModeChanged(isInPip: Boolean)
        fun detachView()
        fun hidePipOverlay()
        fun showPendingError()
        fun setResumeOnExit()
        fun setDefaultErrorPending()
        fun clearDefaultErrorPending()
        fun setOttCertificate(ottCertificate: String)
        fun clearOttCertificate()
        fun clearError()
        fun blockPip()
    }

    /**
     * Operations the presenter performs on the player screen; action lists may hold null entries
     * when PiP actions are disabled.
     */
    interface View {
        fun setPipActions(actions: List<RemoteAction?>)
        fun registerReceiver(pipActionsReceiver: PipActionsReceiver, action: String)
        fun unregisterReceiver(pipActionsReceiver: PipActionsReceiver)
        fun showPlayerControls()
        fun showLiveOttControls()
        fun setControlsVisibility(strategy: ControlsVisibility)
        fun resumePlayback()
        fun hidePlayerOverlay()
        fun showPipControlsOnly()
        fun setPlayActions(actions: List<RemoteAction?>)
        fun setPauseActions(actions: List<RemoteAction?>)
        fun showErrorState(errorModel: ErrorModel, displayAction: Boolean)
        fun showErrorWithActions(errorModel: ErrorModel, actions: List<RemoteAction?>)
        fun showDefaultError()
        fun showOttCertificate(ottCertificate: String)
    }

    /**
     * Implemented by the presenter and called by PipActionsReceiver.
     */
    interface ActionsListener {
        fun onPlayClicked()
        fun onPauseClicked()
    }
}
