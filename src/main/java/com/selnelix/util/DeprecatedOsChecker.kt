/*
 * Reads the minimum supported OS version and the warning OS version from the "deprecatedOS" map
 * held by the React bridge. Either value is 0 when the map or its key is absent.
 */
package com.selnelix.util

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.devicesupport.repository.DeprecatedOsRepository
import com.selnelix.services.ReactModules

class DeprecatedOsChecker: DeprecatedOsRepository {

    companion object

    private fun readOsConfig(configName: String): Int {
        // The value is cast to a nullable map, so a null entry gives 0 through the safe call
        // below.
        val config = ReactModules.getBridge().getValue("deprecatedOS") as ReadableMap?

        return if (config?.hasKey(configName) == true) {
            config.getInt(configName)
        } else {
            0
        }
    }

    override fun getDeprecatedOsVersion(): Int =
            readOsConfig("minimumSupportedOS")

    override fun getSoonToBeDeprecatedOsVersion(): Int =
            readOsConfig("deprecationWarningForOS")
}
