package com.selnelix.corecomponents.view.collections.rail

/**
 * Holds the layout parameters for a collection rail.
 */
data class CollectionRailParams(
    /** This relates to left/right spacing for Group Rail. */
    val leftRightSpacing: Int = 0,
    /** Number of cells to show per screen. */
    val numberOfCells: Float = 0.0f,
    /** Width of a cell in pixels. */
    val cellWidth: Int = 0,
    /** Height of a cell in pixels. */
    val cellHeight: Int = 0
)
