package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration

/**
 * A wrapper for all addons configurations that might change over the lifecycle of the app or when loading stream.
 * <br></br>
 * Can be used across GlobalConfiguration changes and StreamConfiguration loading.
 *
 * @property eventBoundaryConfiguration global configuration that pertains to the EventBoundary addon
 * @property adobeConfiguration adobe media addon configuration
 *
 */
data class UpdatableAddonsConfiguration(
    val eventBoundaryConfiguration: EventBoundaryConfiguration? = null,
    val adobeConfiguration: AdobeMediaConfiguration? = null,
)
