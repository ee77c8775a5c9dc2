/*
 * Immutable snapshot of one listing that the cell presenter renders on each emission.
 */
package com.selnelix.tvGuide.liveAssetCell

class LiveAssetCellData(
    val title: String,
    val isNow: Boolean,
    val progress: Int,
    val timeLeft: String,
    val synopsisAvailability: String,
    val landscapeImageUrl: String,
    val position: Int
)
