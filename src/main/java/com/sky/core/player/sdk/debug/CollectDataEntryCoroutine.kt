/*
 * Pairs a map entry's metrics source with a fresh sample from it; the entry's value is never read.
 */
package com.sky.core.player.sdk.debug

import com.sky.core.player.sdk.debug.metrics.MetricsData
import com.sky.core.player.sdk.debug.metrics.MetricsSource

private suspend fun collectDataEntry(entry: Map.Entry<MetricsSource<*>, *>): Pair<MetricsSource<*>, MetricsData?> {
    val source = entry.key
    return if (source.isSupported()) {
        source.sample().let { data -> Pair(source, data) }
    } else {
        // Unsupported sources are not sampled at all, so their data is null.
        Pair(source, null)
    }
}
