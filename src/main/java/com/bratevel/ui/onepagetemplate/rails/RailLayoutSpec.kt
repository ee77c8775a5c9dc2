package com.bratevel.ui.onepagetemplate.rails

/**
 * For example, SmallRailSpec shows 5 items contracted and 9 expanded in 2 columns, with the first
 * item spanning both.
 */
sealed class RailLayoutSpec(val contractedItems: Int, val expandedItems: Int, val spanCount: Int, val firstItemSpanCount: Int = 1) {
    object CompactRailSpec : RailLayoutSpec(6, 12, 3)
    object SmallRailSpec : RailLayoutSpec(5, 9, 2, 2)
    object LargeRailSpec : RailLayoutSpec(12, 24, 6)
    object XLargeRailSpec : RailLayoutSpec(9, 17, 4, 4)
    object MediumRailSpec : RailLayoutSpec(6, 15, 3, 3)
}
