/*
 * Lists the device categories that the support check tells apart.
 */
package com.selnelix.domain.devicesupport.model

enum class DeviceType {
    TABLET, PHONE, TV
}
