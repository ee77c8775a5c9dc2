/*
 * Holds CPU usage figures for the whole device and for this app.
 */
package com.sky.core.player.sdk.debug.stats

data class CpuData(
  val deviceUsage: Float,
  val appUsage: Float
) : Data()
