/*
 * Lists the reasons a PIN check can fail, attached to PinErrorCode.
 */
package com.sky.core.player.sdk.data

public enum class PinErrorReason {
    PIN_REQUIRED,
    PIN_INVALID,
    PIN_SERVICE_DOWN,
}
