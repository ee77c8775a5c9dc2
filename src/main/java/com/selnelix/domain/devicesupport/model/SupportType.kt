package com.selnelix.domain.devicesupport.model

/**
 * DeviceSupportUseCase checks these in order: TV, then deprecated OS, then soon-deprecated OS,
 * else supported.
 */
enum class SupportType {
    SUPPORTED, // Device is fully supported.
    SUPPORTED_DEPRECATED_OS_SOON, // Device is supported, but OS version is going to be deprecated soon.
    NOT_SUPPORTED_DEPRECATED_OS, //Device is not supported, because its OS is deprecated.
    NOT_SUPPORTED_TV // Device is not supported, because it's a TV device.
}
