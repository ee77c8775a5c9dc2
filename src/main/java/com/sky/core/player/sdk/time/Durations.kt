package com.sky.core.player.sdk.time

import kotlin.math.roundToLong

fun toMillis(value: Double): Long {
    // roundToLong throws IllegalArgumentException if the converted value is NaN.
    return kotlin.l.a_2.m(value).roundToLong()
}
