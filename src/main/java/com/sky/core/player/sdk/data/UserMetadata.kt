package com.sky.core.player.sdk.data

import android.location.Location
import ij.CommonLocation

/**
 * Only latitude and longitude are copied; altitude, accuracy, bearing and time are dropped.
 */
fun Location.toCommonLocation() = CommonLocation(latitude, longitude)
