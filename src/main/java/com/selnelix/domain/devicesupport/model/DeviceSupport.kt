/*
 * Holds a support verdict and two flags about resetting stored deprecation states.
 */
package com.selnelix.domain.devicesupport.model

data class DeviceSupport(
    val supportType: SupportType,
    val shouldResetDeprecatedFlag: Boolean = false,
    val shouldResetSoonToBeDeprecatedFlag: Boolean = false
)
