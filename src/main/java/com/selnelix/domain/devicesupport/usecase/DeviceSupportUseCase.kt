/*
 * Decides whether the current device is supported, by comparing its category and OS version
 * against two thresholds from the deprecated-OS repository. Both thresholds are read once per
 * call. The OS version is read again for each comparison, so one call may query it up to three
 * times. The reset flags are worked out separately from the verdict, and they depend only on where
 * the OS version falls against the two thresholds.
 */
package com.selnelix.domain.devicesupport.usecase

import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.devicesupport.model.DeviceSupport
import com.selnelix.domain.devicesupport.model.DeviceType
import com.selnelix.domain.devicesupport.model.SupportType
import com.selnelix.domain.devicesupport.repository.DeprecatedOsRepository
import com.selnelix.domain.devicesupport.repository.DeviceInfoRepository

class DeviceSupportUseCase(private val deviceInfoRepository: DeviceInfoRepository, private val deprecatedOsRepository: DeprecatedOsRepository) :
    ValueSource<DeviceSupport> {

    /**
     * Lets callers that expect a value source get the same result as getDeviceSupport.
     */
    override fun get(): DeviceSupport = getDeviceSupport()

    fun getDeviceSupport(): DeviceSupport {
        val deprecatedOsVersion = deprecatedOsRepository.getDeprecatedOsVersion()
        val soonToBeDeprecatedOsVersion = deprecatedOsRepository.getSoonToBeDeprecatedOsVersion()
        // The branches are checked in order. A TV gets NOT_SUPPORTED_TV without any OS check, and
        // its flags stay false. The deprecated check runs before the soon check, so an OS below
        // both thresholds is reported as not supported. With thresholds 26 and 28: OS 25 gives
        // NOT_SUPPORTED_DEPRECATED_OS, OS 27 gives SUPPORTED_DEPRECATED_OS_SOON, and OS 29 gives
        // SUPPORTED.
        return when {
            isTvDevice() -> DeviceSupport(
                supportType = SupportType.NOT_SUPPORTED_TV
            )
            isDeprecatedOsVersion(deprecatedOsVersion) -> createDeviceSupport(
                supportType = SupportType.NOT_SUPPORTED_DEPRECATED_OS,
                deprecatedOsVersion = deprecatedOsVersion,
                soonToBeDeprecatedOsVersion = soonToBeDeprecatedOsVersion
            )
            isSoonToBeDeprecatedOsVersion(soonToBeDeprecatedOsVersion) -> createDeviceSupport(
                supportType = SupportType.SUPPORTED_DEPRECATED_OS_SOON,
                deprecatedOsVersion = deprecatedOsVersion,
                soonToBeDeprecatedOsVersion = soonToBeDeprecatedOsVersion
            )
            else -> createDeviceSupport(
                supportType = SupportType.SUPPORTED,
                deprecatedOsVersion = deprecatedOsVersion,
                soonToBeDeprecatedOsVersion = soonToBeDeprecatedOsVersion
            )
        }
    }

    private fun createDeviceSupport(
        supportType: SupportType,
        deprecatedOsVersion: Int,
        soonToBeDeprecatedOsVersion: Int
    ): DeviceSupport {
        val (shouldResetDeprecatedFlag, shouldResetSoonToBeDeprecatedFlag) = getResetFlags(
            deprecatedOsVersion = deprecatedOsVersion,
            soonToBeDeprecatedOsVersion = soonToBeDeprecatedOsVersion
        )
        return DeviceSupport(
            supportType = supportType,
            shouldResetDeprecatedFlag = shouldResetDeprecatedFlag,
            shouldResetSoonToBeDeprecatedFlag = shouldResetSoonToBeDeprecatedFlag
        )
    }

    /**
     * The first flag is true once the OS reaches the deprecated threshold. The second flag is true
     * only if the OS has also reached the soon threshold. With thresholds 26 and 28: OS 25 gives
     * (false, false), OS 27 gives (true, false), and OS 29 gives (true, true). In the
     * NOT_SUPPORTED_DEPRECATED_OS branch, the OS is below the deprecated threshold, so both flags
     * come out false there.
     */
    private fun getResetFlags(deprecatedOsVersion: Int, soonToBeDeprecatedOsVersion: Int): Pair<Boolean, Boolean> {
        val osVersion = deviceInfoRepository.getOsVersion()
        return when {
            osVersion >= deprecatedOsVersion -> {
                if (osVersion < soonToBeDeprecatedOsVersion) {
                    Pair(true, false)
                } else {
                    Pair(true, true)
                }
            }

            else -> Pair(first = false, second = false)
        }
    }

    private fun isTvDevice(): Boolean {
        return deviceInfoRepository.getDeviceType() == DeviceType.TV
    }

    /**
     * The comparison is strict, so an OS exactly at the threshold is not counted as deprecated.
     */
    private fun isDeprecatedOsVersion(deprecatedOsVersion: Int): Boolean {
        return deviceInfoRepository.getOsVersion() < deprecatedOsVersion
    }

    private fun isSoonToBeDeprecatedOsVersion(soonToBeDeprecatedOsVersion: Int): Boolean {
        return deviceInfoRepository.getOsVersion() < soonToBeDeprecatedOsVersion
    }
}
