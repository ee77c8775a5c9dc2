package com.selnelix.domain.devicesupport.usecase

import com.selnelix.domain.devicesupport.model.DeviceSupport
import com.selnelix.domain.devicesupport.model.DeviceType
import com.selnelix.domain.devicesupport.model.SupportType
import com.selnelix.domain.devicesupport.repository.DeprecatedOsRepository
import com.selnelix.domain.devicesupport.repository.DeviceInfoRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceSupportUseCaseTest {

    private fun support(osVersion: Int, type: DeviceType = DeviceType.PHONE) = DeviceSupportUseCase(
        object : DeviceInfoRepository {
            override fun getOsVersion() = osVersion
            override fun getDeviceType() = type
        },
        object : DeprecatedOsRepository {
            override fun getDeprecatedOsVersion() = 24
            override fun getSoonToBeDeprecatedOsVersion() = 26
        }
    ).get()

    @Test
    fun ranksTheDeviceByItsOsVersionAndType() {
        assertEquals(DeviceSupport(SupportType.NOT_SUPPORTED_DEPRECATED_OS), support(23))
        assertEquals(DeviceSupport(SupportType.SUPPORTED_DEPRECATED_OS_SOON, true, false), support(25))
        assertEquals(DeviceSupport(SupportType.SUPPORTED, true, true), support(30))
        assertEquals(DeviceSupport(SupportType.NOT_SUPPORTED_TV), support(30, DeviceType.TV))
    }
}
