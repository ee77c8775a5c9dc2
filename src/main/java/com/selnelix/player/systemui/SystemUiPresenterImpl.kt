/*
 * Drives the player's system UI. Resume and pause both apply the model's hidden flags without a
 * listener. Showing the controls applies the visible flags with a listener. A visibility change
 * that reports the bars as visible tells the view to show the controls.
 */
package com.selnelix.player.systemui

import com.selnelix.player.systemui.SystemUiContract.SystemUiModel
import com.selnelix.player.systemui.SystemUiContract.SystemUiPresenter
import com.selnelix.player.systemui.SystemUiContract.SystemUiView
import timber.log.Timber

internal class SystemUiPresenterImpl(
    private val view: SystemUiView,
    private val model: SystemUiModel
) : SystemUiPresenter {

    override fun onResume() {
        applyHiddenFlags()
    }

    override fun onSystemUiVisibilityChanged(visibility: Int) {
        // The model decides from the flags reported by the system whether the bars are visible.
        // Only a visible result shows the controls, and the other case is just logged.
        if (model.isSystemBarVisible(visibility)) {
            view.showControlsUi()
            Timber.d("System bars visible - show controls")
        } else {
            Timber.d("System bars not visible")
        }
    }

    override fun onShowControls() {
        // This is the only call that asks for a listener, so only showing the controls sets one up
        // for later visibility changes.
        view.setSystemUiVisibilityAndListener(model.visibleFlags, true)
    }

    override fun onPause() {
        applyHiddenFlags()
    }

    private fun applyHiddenFlags() {
        view.setSystemUiVisibilityAndListener(model.hiddenFlags)
    }
}
