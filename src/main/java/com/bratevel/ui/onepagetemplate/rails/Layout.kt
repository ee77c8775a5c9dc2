package com.bratevel.ui.onepagetemplate.rails

/**
 * For example, PhoneRailLayout shows 5 items contracted and 9 expanded in 2 columns, with the first
 * item spanning both.
 */
sealed class Layout(val contractedItems: Int, val expandedItems: Int, val spanCount: Int, val firstItemSpanCount: Int = 1) {
    object PhoneClusterLayout : Layout(6, 12, 3)
    object PhoneRailLayout : Layout(5, 9, 2, 2)
    object TabletClusterLayout : Layout(12, 24, 6)
    object TabletLandscapeLayout : Layout(9, 17, 4, 4)
    object TabletPortraitLayout : Layout(6, 15, 3, 3)
}
