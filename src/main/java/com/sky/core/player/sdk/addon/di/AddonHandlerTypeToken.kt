package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import org.kodein.type.TypeReference

/**
 * Captures MeasurementVendor as the key type for binding lookups.
 */
class AddonHandlerTypeToken : TypeReference<MeasurementVendor>()
