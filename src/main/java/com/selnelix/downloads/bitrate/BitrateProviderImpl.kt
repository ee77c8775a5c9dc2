/*
 * Resolves the download bitrate by looking up the preferred quality key in the loaded
 * downloadsConfig map.
 */
package com.selnelix.downloads.bitrate

import com.facebook.react.bridge.ReadableMap
import com.selnelix.react.ConfigProvider

class BitrateProviderImpl(
    private val bitratePreference: BitratePreference,
    private val configLoader: ConfigProvider
) : BitrateProvider {

    override val bitrate: Int
        get() {
            // This default is kept when the config is not loaded, the key is null, or
            // downloadsConfig is not a ReadableMap or lacks the key.
            var bitrate = 1000_000
            if (configLoader.isLoaded) {
                val qualityKey = bitratePreference.qualityKey

                val downloadConfig = configLoader.getValue("downloadsConfig")

                if (downloadConfig != null && qualityKey != null && downloadConfig is ReadableMap && downloadConfig.hasKey(
                        qualityKey
                    )
                ) {
                    bitrate = downloadConfig.getInt(qualityKey)
                }
            }
            return bitrate
        }
}
