package com.sky.core.player.sdk.addon.mediaTailor.bootstrap

import kotlinx.serialization.Serializable

/**
 * Response of the Media Tailor bootstrap.
 *
 * @property manifestUrl Manifest URL.
 * @property trackingUrl Tracking URL.
 */
@Serializable
data class MediaTailorBootstrapResponse(
    val manifestUrl: String,
    val trackingUrl: String
)
