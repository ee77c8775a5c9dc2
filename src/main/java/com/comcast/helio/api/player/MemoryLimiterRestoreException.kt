/*
 * Exception whose fields and message report the available amount and buffer length.
 */
package com.comcast.helio.api.player

class MemoryLimiterRestoreException(val available: Long, val bufferInMs: Long) : Exception("Memory limiter restore. available: $available, max buffer: $bufferInMs")
