/*
 * Exception whose fields and message report available memory and buffer length.
 */
package com.comcast.helio.api.player

class MemoryLowException(val available: Long, val bufferInMs: Long) : Exception("Memory running low. available: $available, max limited buffer: $bufferInMs")
