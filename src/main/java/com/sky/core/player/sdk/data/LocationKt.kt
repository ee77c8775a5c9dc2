package com.sky.core.player.sdk.data

import android.location.Location
import com.sky.core.player.addon.common.data.CommonLocation

/**
 * Only latitude and longitude are copied over; postcode is always null.
 */
internal fun Location.toCommonLocation(): CommonLocation =
    CommonLocation(
        latitude = latitude,
        longitude = longitude,
        postcode = null,
    )
