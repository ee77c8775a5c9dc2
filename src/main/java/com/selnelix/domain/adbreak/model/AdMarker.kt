/*
 * Position and optional duration of one ad within an ad break.
 */
package com.selnelix.domain.adbreak.model

data class AdMarker(
    val markerPosition: Long,
    val duration: Long?,
)
