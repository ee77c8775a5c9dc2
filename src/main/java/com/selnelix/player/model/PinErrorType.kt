/*
 * Distinguishes two PIN errors: a PIN is required, or the PIN given is invalid.
 */
package com.selnelix.player.model

enum class PinErrorType {
    PIN_REQUIRED,
    PIN_INVALID
}
