/*
 * Groups the view, model and presenter roles for player system UI handling. The presenter reads
 * flags from the model and applies them through the view.
 */
package com.selnelix.player.systemui

interface SystemUiContract {

    interface SystemUiView {
        /**
         * withListener defaults to false, so callers that leave it out apply the flags without
         * asking for a listener.
         */
        fun setSystemUiVisibilityAndListener(
            visibility: Int,
            withListener: Boolean = false
        )
        fun showControlsUi()
    }

    interface SystemUiModel {
        val visibleFlags: Int
        val hiddenFlags: Int
        fun isSystemBarVisible(flags: Int): Boolean
    }

    interface SystemUiPresenter {
        fun onSystemUiVisibilityChanged(visibility: Int)
        fun onResume()
        fun onPause()
        fun onShowControls()
    }
}
