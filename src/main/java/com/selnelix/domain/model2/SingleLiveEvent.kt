/*
 * Describes one live event; every property has a default, with strings defaulting to empty rather
 * than null.
 */
package com.selnelix.domain.model2

data class SingleLiveEvent(
    val programme: Programme? = null,
    val eventStage: String? = "",
    val timeInfo: SingleLiveEventTimeInfo? = null,
    val uuid: String? = "",
    val airDate: String? = "",
    val showPremiumBadge: Boolean = false
)
