/*
 * Turns slot parameters into one flat string map: string values keep their key, and each entry of
 * an object value is copied under its sub-key or, when prefixKeys is set, under key_subKey.
 */
package com.sky.core.player.addon.common.playback

import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse.SlotParametersValue

internal fun Map<String, SlotParametersValue>.flattenParameters(
    prefixKeys: Boolean,
): Map<String, String> {
    val result = mutableMapOf<String, String>()
    forEach { (key, value) ->
        when (value) {
            is SlotParametersValue.StringValue ->
                result[key] = value.value

            is SlotParametersValue.ObjectValue -> {
                // On duplicate keys the later write wins, e.g. unprefixed {a:{x:1}, b:{x:2}} gives
                // x=2.
                value.value.forEach { (subKey, subValue) ->
                    result[if (prefixKeys) "${key}_$subKey" else subKey] = subValue
                }
            }
        }
    }
    return result
}
