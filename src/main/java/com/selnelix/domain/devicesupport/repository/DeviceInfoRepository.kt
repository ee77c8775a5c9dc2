/*
 * Reports the running device's OS version and category.
 */
package com.selnelix.domain.devicesupport.repository

import com.selnelix.domain.devicesupport.model.DeviceType

interface DeviceInfoRepository {
    fun getOsVersion(): Int
    fun getDeviceType(): DeviceType
}
