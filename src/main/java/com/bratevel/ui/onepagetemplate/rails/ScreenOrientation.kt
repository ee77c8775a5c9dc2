package com.bratevel.ui.onepagetemplate.rails

/**
 * The screen's orientation, as a rail lays out its items for it.
 */
sealed class ScreenOrientation {
    object Landscape : ScreenOrientation()
    object Portrait : ScreenOrientation()
}
