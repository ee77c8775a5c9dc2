/*
 * Pairs a total and a used amount of memory in bytes.
 */
package com.sky.core.player.sdk.debug.metrics

data class MemoryInfo(val total: Long, val used: Long)
