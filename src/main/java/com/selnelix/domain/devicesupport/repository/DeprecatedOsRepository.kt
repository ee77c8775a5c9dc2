/*
 * Supplies the OS version thresholds used by the device support check.
 */
package com.selnelix.domain.devicesupport.repository

interface DeprecatedOsRepository {
    fun getDeprecatedOsVersion(): Int
    fun getSoonToBeDeprecatedOsVersion(): Int
}
