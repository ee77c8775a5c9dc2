/*
 * Supplies the system UI visibility flags for the player in two states: with the controls shown
 * and with them hidden. It also tells whether the status bar is visible. The constructor flag
 * decides whether the bars appear together with the controls, or stay hidden in both states.
 */
package com.selnelix.player.systemui

import android.view.View
import com.selnelix.player.systemui.SystemUiContract.SystemUiModel

internal class ControlsSystemUiModel(private val showStatusAndNavigationBarWithControls: Boolean) : SystemUiModel {
    /**
     * When the flag is true, only the layout flags are set and the bars stay visible. When it is
     * false, this equals hiddenFlags, so showing the controls does not reveal the bars.
     */
    override val visibleFlags: Int
        get() = if (showStatusAndNavigationBarWithControls) HIDE_PLAYER_UI_FLAGS else HIDE_SYSTEM_UI_FLAGS_NO_BARS
    override val hiddenFlags: Int
        get() = if (showStatusAndNavigationBarWithControls) HIDE_SYSTEM_UI_FLAGS else HIDE_SYSTEM_UI_FLAGS_NO_BARS
    /**
     * The bars count as visible when the FULLSCREEN bit is clear. HIDE_PLAYER_UI_FLAGS gives true,
     * while HIDE_SYSTEM_UI_FLAGS and HIDE_SYSTEM_UI_FLAGS_NO_BARS give false.
     */
    override fun isSystemBarVisible(flags: Int): Boolean {
        return flags and View.SYSTEM_UI_FLAG_FULLSCREEN == 0
    }

    companion object {
        // Layout flags only: content is laid out behind the system bars, which stay visible
        private const val HIDE_PLAYER_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        /**
         * Keeps the layout flags and hides the navigation and status bars in immersive mode.
         */
        private const val HIDE_SYSTEM_UI_FLAGS = HIDE_PLAYER_UI_FLAGS or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE
        /**
         * Has no layout flags and uses sticky immersive mode instead of plain immersive.
         */
        private const val HIDE_SYSTEM_UI_FLAGS_NO_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
