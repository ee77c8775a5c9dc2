/*
 * Bundles the settings an addon factory takes: app and display settings are required, while
 * advertising and each analytics or measurement addon configuration may be null.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.comscore.ComScoreConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementConfiguration

/**
 * As a data class it gets value equality and copy, so one addon's settings can be replaced with
 * copy(convivaConfiguration = ...) while the rest stay unchanged.
 */
data class AddonFactoryConfiguration(
    val advertConfiguration: AdvertisingConfiguration?,
    val appConfiguration: AppConfiguration,
    val displayAddonsConfiguration: DisplayAddonsConfiguration,
    val eventBoundaryConfiguration: EventBoundaryConfiguration?,
    val adobeMediaConfiguration: AdobeMediaConfiguration?,
    val convivaConfiguration: ConvivaConfiguration?,
    val comScoreConfiguration: ComScoreConfiguration?,
    val nielsenConfiguration: NielsenConfiguration?,
    val openMeasurementConfiguration: OpenMeasurementConfiguration?,
)
