package com.sky.core.player.sdk.data

import android.app.Activity

/**
 * Data class representing device context arguments.
 *
 * @property activity The [Activity] reference.
 * @property config The [PlayerConfiguration] for the device.
 *
 */
internal data class DeviceContextArgs(
    val activity: Activity,
    val config: PlayerConfiguration,
)
