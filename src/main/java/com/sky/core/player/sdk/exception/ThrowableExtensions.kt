/*
 * Helpers that describe a throwable for error reporting and search its cause chain.
 */
package com.sky.core.player.sdk.exception

import ij.u43fu1d3

/**
 * Uses the first of localized message, message and toString, skipping null or empty ones.
 */
fun Throwable.getInternalMessage(): String {
    return if (!localizedMessage.isNullOrEmpty()) {
        localizedMessage!!
    } else if (!message.isNullOrEmpty()) {
        message!!
    } else {
        toString()
    }
}

/**
 * Compares exact classes, so subclasses do not match; each cause is checked in turn.
 */
fun Throwable.isOrContainsException(exception: Class<out Throwable>): Boolean {
    // Check if current exception matches the target class
    if (this.javaClass == exception) {
        return true
    }

    // Check cause chain
    return this.cause?.isOrContainsException(exception) == true
}

fun Throwable.rootCause(): String {
    // The recursion returns the innermost cause's text, which joins its description and its first
    // stack frame with one separator character.
    val cause = this.cause?.rootCause()
    return cause ?: (this.toString() + (u43fu1d3.Ǔ() xor (0x4ff049c8 xor 0x5485109d)).toChar() +
        this.stackTrace.first().toString())
}
