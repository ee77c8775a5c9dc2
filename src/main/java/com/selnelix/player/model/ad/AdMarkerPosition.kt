/*
 * Records one ad marker's position and its duration, which may be null.
 */
package com.selnelix.player.model.ad

data class AdMarkerPosition(
    val markerPosition: Long,
    val duration: Long?
)
