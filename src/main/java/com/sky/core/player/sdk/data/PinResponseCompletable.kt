/*
 * Carries three callbacks, one per PIN prompt outcome: set, override or cancel.
 */
package com.sky.core.player.sdk.data

open class PinResponseCompletable(
    val onPinSet: (pin: String, isOverride: Boolean) -> Unit,
    val onOverridePin: () -> Unit,
    val onPinCancelled: () -> Unit
)
