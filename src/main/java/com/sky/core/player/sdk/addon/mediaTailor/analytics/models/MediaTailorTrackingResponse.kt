/*
 * Tracking response holding linear and non-linear avails, where nextToken is null when absent.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import kotlinx.serialization.Serializable

@Serializable
data class MediaTailorTrackingResponse(
    val avails: List<MediaTailorAvail>,
    val nonLinearAvails: List<MediaTailorNonLinearAvail>,
    val nextToken: String? = null
)
