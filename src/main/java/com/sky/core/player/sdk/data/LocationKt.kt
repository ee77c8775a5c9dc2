/*
 * Maps an Android location to the common type; postal code is always null.
 */
package com.sky.core.player.sdk.data

import android.location.Location
import com.sky.core.player.addon.common.data.Location2

internal fun Location.toCommonLocation(): Location2 =
    Location2(
        latitude = latitude,
        longitude = longitude,
        postalCode = null,
    )
