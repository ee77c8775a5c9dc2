/*
 * Reads the "sps" entry from a ConfigProvider as a ReadableMap and turns each map in its
 * "capabilities" array into an SpsCapabilities, returning them in array order.
 */
package com.selnelix.player.sps

import com.facebook.react.bridge.ReadableMap
import com.selnelix.react.ConfigProvider

internal class ConfigSpsCapabilitiesSource(
    private val configLoader: ConfigProvider
) : SpsCapabilitiesSource {

    override fun getCapabilities(): List<SpsCapabilities> {
        val result = mutableListOf<SpsCapabilities>()
        // The cast is to a nullable ReadableMap, so a missing entry or array yields an empty list,
        // while a value of another type throws ClassCastException.
        val sps = configLoader.getValue("sps") as ReadableMap?
        val sps_capabilities = sps?.getArray("capabilities")
        sps_capabilities
            ?.let {
                val size = sps_capabilities.size()
                for (i in 0 until size) {
                    val capabilities = sps_capabilities.getMap(i)
                    // Null array entries are skipped, and any missing string field becomes an
                    // empty string instead of failing.
                    capabilities?.also {
                        val capItem = SpsCapabilities(
                            acodec = capabilities.getString("acodec") ?: "",
                            container = capabilities.getString("container") ?: "",
                            protection = capabilities.getString("protection") ?: "",
                            transport = capabilities.getString("transport") ?: "",
                            vcodec = capabilities.getString("vcodec") ?: "",
                        )
                        result.add(capItem)
                    }
                }
            }

        return result
    }
}
