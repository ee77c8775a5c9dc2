/*
 * Wires a PipPresenter with the same PipFactory calls the player fragment uses. Its view records
 * what it shows into shown, and registers the PiP action receiver on the application. With the
 * toggle and the system feature on, the test enters PiP and fires the play action, then the pause
 * action, through their PendingIntents. It then leaves PiP and fires pause once more. The expected
 * list shows one offer per action sent while in PiP, then resume with live and general controls on
 * leaving. The pause sent after leaving adds nothing.
 */
package com.selnelix.player.pip

import android.app.Application
import android.app.RemoteAction
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.feature.Feature
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import com.selnelix.view.model.ErrorModel
import de.sky.online.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Picture-in-picture: the system's PiP controls reach the player only while the player is in PiP. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PipPresenterTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * An ordered record of view calls. Only the methods that append here can appear in the
     * assertion.
     */
    private val shown = mutableListOf<String>()

    /** Registers the receiver on the host as the player fragment does. */
    private val view = object : PipContract.View {
        override fun setPipActions(actions: List<RemoteAction?>) { shown += "pip " + actions.map { it?.title } }
        // A real IntentFilter registration on the application, so action intents sent later reach
        // the presenter's receiver through the looper.
        override fun registerReceiver(pipActionsReceiver: PipActionsReceiver, action: String) {
            app.registerReceiver(pipActionsReceiver, IntentFilter(action))
        }
        override fun unregisterReceiver(pipActionsReceiver: PipActionsReceiver) { app.unregisterReceiver(pipActionsReceiver) }
        override fun showPlayerControls() { shown += "controls" }
        override fun showLiveOttControls() { shown += "live controls" }
        override fun setControlsVisibility(strategy: ControlsVisibility) {}
        override fun resumePlayback() { shown += "resume" }
        override fun hidePlayerOverlay() {}
        override fun showPipControlsOnly() {}
        // Play and pause action lists are logged the same way. The list therefore shows which
        // button is offered, not which setter offered it.
        override fun setPlayActions(actions: List<RemoteAction?>) { shown += "offers " + actions.map { it?.title } }
        override fun setPauseActions(actions: List<RemoteAction?>) { shown += "offers " + actions.map { it?.title } }
        override fun showErrorState(errorModel: ErrorModel, displayAction: Boolean) {}
        override fun showErrorWithActions(errorModel: ErrorModel, actions: List<RemoteAction?>) {}
        override fun showDefaultError() {}
        override fun showOttCertificate(ottCertificate: String) {}
    }

    @Test
    fun thePipControlsTogglePlaybackWhileInPipAndLeavingResumesLiveControls() {
        // commit rather than apply, so the toggle is written before anything reads it. clearCache
        // then drops any toggle value that Feature cached earlier.
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
            .putString("featureToggles", "{\"pictureInPicture\":true}").commit()
        Feature.clearCache()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // Built as BasePlayerFragment.onAttach builds it for its PlayerActivity host.
        val pipSwitch = PipFactory.createFeatureSwitch(app)
        // The provider takes the switch's enabled state at this point, so the toggle and the
        // system feature must already be set.
        val actions = PipFactory.createPipActionsProvider(pipSwitch.isEnabled, PipActionFactory(app))
        val presenter = PipPresenter(view, pipSwitch, actions)
        // Linear content. With it, the expected list includes live controls after leaving PiP.
        presenter.setVideoType(PlayerContentType.LINEAR_OTT)
        presenter.setResumeOnExit()

        presenter.onPipModeChanged(true)
        // A sent action is handled only when the main looper idles, so each send is followed by
        // idle before the next step.
        actions.getPlayActions()[0]!!.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        actions.getPauseActions()[0]!!.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        presenter.onPipModeChanged(false)
        actions.getPauseActions()[0]!!.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()

        val play = app.getString(R.string.pic_action_play)
        val pause = app.getString(R.string.pic_action_pause)
        // There are two offers while in PiP, one per action sent. Leaving PiP gives resume, then
        // live controls, then controls, and no pip entry appears anywhere.
        assertEquals(listOf("offers [$play]", "offers [$pause]", "resume", "live controls", "controls"), shown)
    }
}
