/*
 * Single-callback interface, usable as a lambda, that receives a PIN as a string.
 */
package com.selnelix.player.listeners

fun interface PinResultListener {
    fun onPinResult(pin: String)
}
