/*
 * Drives SystemUiPresenterImpl through a recording SystemUiView. Showing the controls must clear
 * the fullscreen and hide-navigation flags and turn on the visibility listener. Pausing must set
 * both flags again. A visibility change that drops the fullscreen bit must make the presenter show
 * the controls once.
 */
package com.selnelix.player.systemui

import android.view.View
import org.robolectric.RuntimeEnvironment
import de.sky.online.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SystemUiPresenterTest {

    /**
     * Keeps the last flags set, whether a listener was ever asked for, and how many times the
     * controls were shown.
     */
    private class DecorView : SystemUiContract.SystemUiView {
        var flags = 0
        var listening = false
        var controlsShown = 0

        override fun setSystemUiVisibilityAndListener(visibility: Int, withListener: Boolean) {
            flags = visibility
            // Once a listener is requested it stays recorded, even if a later call passes false.
            listening = listening || withListener
        }

        override fun showControlsUi() {
            controlsShown++
        }
    }

    @Test
    fun theBarsShowWithThePlayerControlsAndHideWithThem() {
        // The boolean comes from the app's resources, so the test follows whatever value is
        // configured.
        val showBars = RuntimeEnvironment.getApplication()
            .resources.getBoolean(R.bool.show_status_and_navigation_bar_with_controls)
        val decor = DecorView()
        val presenter = SystemUiPresenterImpl(decor, ControlsSystemUiModel(showBars))

        presenter.onShowControls()
        // Masking with both flags checks that neither is set, whatever other bits the presenter
        // adds.
        assertEquals(0, decor.flags and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
        assertTrue(decor.listening)

        // the decor hides after the controls' timeout; a swipe that brings the bars back shows the controls
        presenter.onPause()
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
            decor.flags and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
        // Clears only the fullscreen bit and keeps hide-navigation, as when a swipe brings the
        // status bar back.
        presenter.onSystemUiVisibilityChanged(decor.flags and View.SYSTEM_UI_FLAG_FULLSCREEN.inv())
        assertEquals(1, decor.controlsShown)
    }
}
