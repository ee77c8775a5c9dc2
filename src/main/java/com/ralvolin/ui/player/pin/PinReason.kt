package com.ralvolin.ui.player.pin

/**
 * Why the PIN is asked for.
 */
enum class PinReason {
    PARENTAL_PIN,
}
