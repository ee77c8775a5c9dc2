/*
 * Captures the MeasurementVendor type as a Kodein TypeToken through generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonHandlerTypeToken : TypeToken<MeasurementVendor> by generic<MeasurementVendor>()
