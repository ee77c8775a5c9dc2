/*
 * Exception reporting available memory, readable only through its message because the field is
 * private.
 */
package com.comcast.helio.api.player

class NotEnoughMemoryException(private val available: Long) : Exception("Not enough memory available: $available")
