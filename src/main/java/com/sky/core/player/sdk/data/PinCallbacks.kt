/*
 * Holds three callbacks for the outcomes of a PIN prompt: set, override and cancel.
 */
package com.sky.core.player.sdk.data

open class PinCallbacks(
    val onPinSet: (pin: String, isPinOverride: Boolean) -> Unit,
    val onOverridePin: () -> Unit,
    val onPinCancelled: () -> Unit,
)
