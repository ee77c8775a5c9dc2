/*
 * Coordinates the player screen with picture-in-picture. On entering PiP, it hides the controls
 * and registers a receiver for the PiP buttons. On leaving PiP, it restores the controls, resumes
 * playback if requested, and drops the receiver. Errors and OTT certificates can be stored through
 * the setters and shown later by showPendingError. The view is held through a WeakReference and
 * cleared by detachView, so every view call becomes a no-op once the view is gone.
 */
package com.selnelix.player.pip

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import com.selnelix.view.model.ErrorModel
import java.lang.ref.WeakReference

class PipPresenter(
    view: PipContract.View,
    private val pipFeatureSwitch: PipFeatureSwitch,
    private val pipActionsManager: PipActionsProvider
) : PipContract.ActionsListener, PipContract.Presenter {

    private var videoType: PlayerContentType? = null

    private val viewRef: WeakReference<PipContract.View> = WeakReference(view)

    private var pipReceiver: PipActionsReceiver? = null

    private var pipOn = false
    private var resumeOnExit = false
    private var defaultErrorPending = false
    private var pipBlocked = false
    private var ottCertificate: String = ""
    private var errorModel: ErrorModel? = null

    private var pipControlsHidden = false

    /**
     * Switches the view to PiP-only controls, then shows the actions for the playing state, which
     * is a pause button.
     */
    override fun onPlayClicked() {
        getView()?.run {
            showPipControlsOnly()
            setPlayActions(pipActionsManager.getPlayActions())
        }
    }

    override fun onPauseClicked() {
        getView()?.setPauseActions(pipActionsManager.getPauseActions())
    }

    override fun setError(errorModel: ErrorModel) {
        this.errorModel = errorModel
    }

    override fun clearError() {
        this.errorModel = null
    }

    override fun clearOttCertificate() {
        this.ottCertificate = ""
    }

    override fun setOttCertificate(ottCertificate: String) {
        this.ottCertificate = ottCertificate
    }

    override fun clearDefaultErrorPending() {
        defaultErrorPending = false
    }

    override fun setDefaultErrorPending() {
        defaultErrorPending = true
    }

    override fun setResumeOnExit() {
        resumeOnExit = true
    }

    override fun setVideoType(videoType: PlayerContentType) {
        this.videoType = videoType
    }

    /**
     * In PiP, the paused-state actions (a play button) are shown; outside PiP, the playing-state
     * actions (a pause button). blockPip only stops this method and leaves the other PiP handling
     * running.
     */
    override fun updatePipActions(inPip: Boolean) {
        if (pipFeatureSwitch.isEnabled && !pipBlocked) {
            val actions = if (inPip) pipActionsManager.getPauseActions() else pipActionsManager.getPlayActions()
            getView()?.setPipActions(actions)
        }
    }

    override fun hideControls() {
        if (pipFeatureSwitch.isEnabled) {
            getView()?.setControlsVisibility(ControlsVisibility.VISIBILITY_HIDDEN)
        }
    }

    override fun onPipModeChanged(inPipMode: Boolean) {
        if (pipFeatureSwitch.isEnabled) {
            getView()?.setControlsVisibility(if (inPipMode) ControlsVisibility.VISIBILITY_HIDDEN else ControlsVisibility.VISIBILITY_SHOW_ALL)
            pipControlsHidden = inPipMode

            // pipOn is set only here, on leaving PiP, and is never reset in this class, so
            // hidePipOverlay works only after the first exit.
            if (!inPipMode) {
                pipOn = true
                // resumeOnExit is one-shot: it is cleared after one resume, so a later exit does
                // not resume again unless setResumeOnExit is called again.
                if (resumeOnExit) {
                    getView()?.resumePlayback()
                    resumeOnExit = false
                }
                notifyLiveOtt()
                getView()?.showPlayerControls()
                unregisterReceiver()
            } else {
                // registerReceiver does nothing if a receiver already exists, so repeated PiP
                // entries do not register twice.
                registerReceiver()
            }
        }
    }

    override fun blockPip() {
        pipBlocked = true
    }

    private fun notifyLiveOtt() {
        val currentVideoType = videoType
        // Live OTT controls are added only for LINEAR_OTT content; an unset video type shows none.
        if (currentVideoType != null && currentVideoType == PlayerContentType.LINEAR_OTT) {
            getView()?.showLiveOttControls()
        }
    }

    override fun detachView() {
        viewRef.clear()
    }

    override fun hidePipOverlay() {
        if (pipFeatureSwitch.isEnabled && pipOn) {
            getView()?.hidePlayerOverlay()
        }
    }

    /**
     * Shows at most one pending item, in priority order: a stored ErrorModel, then the default
     * error, then a non-empty OTT certificate. Nothing is cleared after it is shown.
     */
    override fun showPendingError() {
        if (pipFeatureSwitch.isEnabled) {
            val localErrorModel = errorModel
            if (localErrorModel != null) {
                showErrorModel(localErrorModel)
            } else if (defaultErrorPending) {
                showEvent(PipEvent.DefaultError())
            } else if (ottCertificate.isNotEmpty()) {
                showEvent(PipEvent.OttCertificate(ottCertificate))
            }
        }
    }

    private fun showEvent(event: PipEvent) {
        when (event) {
            is PipEvent.OttCertificate -> {
                getView()?.showOttCertificate(event.ottCertificate)
            }
            is PipEvent.DefaultError -> {
                getView()?.showDefaultError()
            }
        }
    }

    private fun showErrorModel(errorModel: ErrorModel) {
        getView()?.showErrorState(errorModel, true)
    }

    override fun showError(errorModel: ErrorModel, useActions: Boolean) {
        // The error actions are used only when PiP is enabled and the caller asks for them;
        // otherwise the plain error state is shown without the action flag.
        if (pipFeatureSwitch.isEnabled && useActions) {
            getView()?.showErrorWithActions(errorModel, pipActionsManager.getErrorActions())
        } else {
            getView()?.showErrorState(errorModel, false)
        }
    }

    private fun registerReceiver() {
        if (pipReceiver == null) {
            pipReceiver = PipActionsReceiver(this).also {
                getView()?.registerReceiver(it, PipActionsReceiver.PIC_ACTIONS)
            }
        }
    }

    private fun unregisterReceiver() {
        // If the view is already gone, the receiver is dropped without being unregistered, since
        // the reference is reset either way.
        pipReceiver?.let { getView()?.unregisterReceiver(it) }
        pipReceiver = null
    }

    private fun getView(): PipContract.View? {
        return viewRef.get()
    }
}
