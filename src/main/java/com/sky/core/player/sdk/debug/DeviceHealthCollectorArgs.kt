package com.sky.core.player.sdk.debug

import android.content.Context
import com.sky.core.player.sdk.debug.stats.BufferHealthDataCollector
import com.sky.core.player.sdk.debug.stats.CpuDataCollector
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.MemoryDataCollector
import com.sky.core.player.sdk.debug.stats.NetworkDataCollector

/**
 * Represents the arguments required to control device health debugging information.
 *
 * @property videoDebugEventProvider received callbacks
 * @property dataCollectors being collected
 */
internal data class DeviceHealthCollectorArgs(
    val videoDebugEventProvider: VideoDebugEventProvider,
    val dataCollectors: List<DataCollector<*>>
) {
    companion object {

        /**
         * Provides the data collectors used for device health debugging information.
         *
         * @param bufferedDurationThresholdMs if greater than 0, the CPU, memory, network and buffer health
         * collectors are provided; otherwise no collectors are provided
         */
        fun provideDataCollectors(context: Context, bufferedDurationThresholdMs: Long): List<DataCollector<*>> {
            // A threshold of zero or less turns off every collector, not just buffer health, so
            // this one value is the on/off switch for CPU, memory and network collection too.
            return if (bufferedDurationThresholdMs > 0) {
                listOf(
                    CpuDataCollector(),
                    MemoryDataCollector(context),
                    NetworkDataCollector(),
                    BufferHealthDataCollector(bufferedDurationThresholdMs))
            } else {
                // Callers get an empty list rather than null when collection is off, so they can
                // iterate it without a check.
                emptyList()
            }
        }
    }
}
