/*
 * Checks how the device support use case ranks a device by its OS version against two thresholds
 * and by its device type. It does this through stub repositories, and through the app's
 * preference-backed DeviceTypeProvider under Robolectric.
 */
package com.selnelix.domain.devicesupport.usecase

import android.content.Context
import android.os.Build
import com.selnelix.data.device.DeviceTypeProvider
import com.selnelix.domain.devicesupport.model.DeviceSupport
import com.selnelix.domain.devicesupport.model.DeviceType
import com.selnelix.domain.devicesupport.model.SupportType
import com.selnelix.domain.devicesupport.repository.DeprecatedOsRepository
import com.selnelix.domain.devicesupport.repository.DeviceInfoRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceSupportUseCaseTest {

    private fun osThresholds(minimum: Int, warning: Int) = object : DeprecatedOsRepository {
        override fun getDeprecatedOsVersion() = minimum
        override fun getSoonToBeDeprecatedOsVersion() = warning
    }

    /**
     * Builds the use case for the given OS version and device type, with 24 as the deprecated
     * threshold and 26 as the soon-deprecated one, and returns the result of get().
     */
    private fun support(osVersion: Int, type: DeviceType = DeviceType.PHONE) = DeviceSupportUseCase(
        object : DeviceInfoRepository {
            override fun getOsVersion() = osVersion
            override fun getDeviceType() = type
        },
        osThresholds(24, 26)
    ).get()

    @Test
    fun ranksTheDeviceByItsOsVersionAndType() {
        // With thresholds 24 and 26: 23 is below 24 and is not supported; 25 lies between them and
        // is supported with a warning; 30 is fully supported; a TV is not supported even at 30.
        assertEquals(DeviceSupport(SupportType.NOT_SUPPORTED_DEPRECATED_OS), support(23))
        assertEquals(DeviceSupport(SupportType.SUPPORTED_DEPRECATED_OS_SOON, true, false), support(25))
        assertEquals(DeviceSupport(SupportType.SUPPORTED, true, true), support(30))
        assertEquals(DeviceSupport(SupportType.NOT_SUPPORTED_TV), support(30, DeviceType.TV))
    }

    @Test
    fun startupReadsThisDeviceThroughTheAppsProvider() {
        val context: Context = RuntimeEnvironment.getApplication()
        val preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        // Both thresholds equal this device's SDK, so the OS check passes and only the TV flag in
        // the device preferences changes the result. Asking again after each commit shows the flag
        // is read on every call.
        val useCase = DeviceSupportUseCase(DeviceTypeProvider(context, "device"), osThresholds(Build.VERSION.SDK_INT, Build.VERSION.SDK_INT))

        preferences.edit().putBoolean("device_is_tv", false).commit()
        assertEquals(SupportType.SUPPORTED, useCase.getDeviceSupport().supportType)
        preferences.edit().putBoolean("device_is_tv", true).commit()
        assertEquals(SupportType.NOT_SUPPORTED_TV, useCase.getDeviceSupport().supportType)
    }
}
