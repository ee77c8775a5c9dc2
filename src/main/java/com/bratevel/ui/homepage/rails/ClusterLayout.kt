package com.bratevel.ui.homepage.rails

/**
 * contractedItems and expandedItems are item counts. firstItemSpanCount defaults to 1 and never
 * exceeds spanCount here. For example, TabletLandscapeLayout contracted is one item across all 4 columns plus 8
 * single-column items filling two rows, 9 in all.
 */
sealed class ClusterLayout(
    val contractedItems: Int,
    val expandedItems: Int,
    val spanCount: Int,
    val firstItemSpanCount: Int = 1
) {
    /*
     * Phone rail (landscape items) spans over 2 columns.
     */
    object PhoneRailLayout: ClusterLayout(
        contractedItems = 5,
        expandedItems = 9,
        spanCount = 2,
        firstItemSpanCount = 2
    )
    /*
     * Phone cluster (portrait items) spans over 3 columns.
     */
    object PhoneClusterLayout : ClusterLayout(
        contractedItems = 6,
        expandedItems = 12,
        spanCount = 3
    )
    /*
     * Tablet cluster (portrait items) spans over 6 columns.
     */
    object TabletClusterLayout : ClusterLayout(
        contractedItems = 12,
        expandedItems = 24,
        spanCount = 6
    )
    /*
     * Tablet rail in landscape spans over 4 columns.
     */
    object TabletLandscapeLayout : ClusterLayout(
        contractedItems = 9,
        expandedItems = 17,
        spanCount = 4,
        firstItemSpanCount = 4
    )
    /*
     * Tablet rail in portrait spans over 3 columns.
     */
    object TabletPortraitLayout: ClusterLayout(
        contractedItems = 6,
        expandedItems = 15,
        spanCount = 3,
        firstItemSpanCount = 3
    )
}
