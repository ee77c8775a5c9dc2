package com.sky.core.player.sdk.common

/**
 * The device family the player runs on; it picks the capability list file of the device.
 */
enum class DeviceType {
    ANDROID,
    ANDROIDTV,
    FIRETV,
}
