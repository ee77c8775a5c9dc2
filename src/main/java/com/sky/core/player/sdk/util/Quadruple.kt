package com.sky.core.player.sdk.util

/**
 * A 4-tuple (4-element) class, typically used to help carry around a returned value from a function.
 */
data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
