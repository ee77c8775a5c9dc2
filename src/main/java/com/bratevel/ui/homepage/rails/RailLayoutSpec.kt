package com.bratevel.ui.homepage.rails

/**
 * contractedItems and expandedItems are item counts. firstItemSpanCount defaults to 1 and never
 * exceeds spanCount here. For example, WideSpan contracted is one item across all 4 columns plus 8
 * single-column items filling two rows, 9 in all.
 */
sealed class RailLayoutSpec(
    val contractedItems: Int,
    val expandedItems: Int,
    val spanCount: Int,
    val firstItemSpanCount: Int = 1
) {
    /*
     * Highlights rail spans over 2 columns.
     */
    object HighlightsSpan: RailLayoutSpec(
        contractedItems = 5,
        expandedItems = 9,
        spanCount = 2,
        firstItemSpanCount = 2
    )
    /*
     * Standard rail spans over 3 columns.
     */
    object StandardSpan : RailLayoutSpec(
        contractedItems = 6,
        expandedItems = 12,
        spanCount = 3
    )
    /*
     * Large rail spans over 6 columns.
     */
    object LargeSpan : RailLayoutSpec(
        contractedItems = 12,
        expandedItems = 24,
        spanCount = 6
    )
    /*
     * Wide rail spans over 4 columns.
     */
    object WideSpan : RailLayoutSpec(
        contractedItems = 9,
        expandedItems = 17,
        spanCount = 4,
        firstItemSpanCount = 4
    )
    /*
     * Compact rail spans over 3 columns.
     */
    object CompactSpan: RailLayoutSpec(
        contractedItems = 6,
        expandedItems = 15,
        spanCount = 3,
        firstItemSpanCount = 3
    )
}
