/*
 * Immutable snapshot of the current, minimum and maximum buffer lengths in milliseconds.
 */
package com.sky.core.player.sdk.debug.stats

data class BufferHealthData(
  val bufferInMs: Long,
  val minBufferInMs: Long,
  val maxBufferInMs: Long
) : Data()
