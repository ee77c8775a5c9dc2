/*
 * Helpers for live viewing. One picks the title key for a live item's watch-from-start option from
 * loaded config. The other finds the smallest end time, in milliseconds, across the channels'
 * current programmes.
 */
package com.selnelix.util

import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.model.Channel
import com.selnelix.data.model.WatchLiveItem
import com.selnelix.react.ConfigProvider
import java.util.concurrent.TimeUnit

fun getStartTitleKey(configLoader: ConfigProvider, watchLiveItem: WatchLiveItem): String {
    // Stays DEFAULT when config isn't loaded, when the classification entry is missing, or when
    // the entry has no string key.
    var startTitleKey = "DEFAULT"
    configLoader.let {
        if (it.isLoaded) {
            val watchLiveFromStartTitleClassifications =
                configLoader.getValue("watchLiveFromStartTitleClassifications") as? ReadableMap
            // A null classification is looked up as an empty string.
            if (watchLiveFromStartTitleClassifications?.hasKey(watchLiveItem.classification.orEmpty()) == true) {
                watchLiveFromStartTitleClassifications.getMap(watchLiveItem.classification.orEmpty())?.let {
                    if (it.hasKey("watchLiveFromStartTitleKey")) {
                        it.getString("watchLiveFromStartTitleKey")?.let { key ->
                            startTitleKey = key
                        }
                    }
                }
            }
        }
    }
    return startTitleKey
}

fun getEarliestStartMillis(list: List<Channel>, timeUnit: TimeUnit): Long {
    // An empty list returns Long.MAX_VALUE.
    var earliestStartMillis = Long.MAX_VALUE
    for (channel in list) {
        // A channel without a current programme counts as ending at the current time.
        var epoch = System.currentTimeMillis()
        channel.now?.let {
            // Start plus duration in the given unit; for example, 100 plus 60 seconds becomes
            // 160000 ms.
            val timeInSeconds = it.startTimeInSeconds + it.durationInSeconds
            epoch = TimeUnit.MILLISECONDS.convert(timeInSeconds.toLong(), timeUnit)
        }
        if (earliestStartMillis > epoch) {
            earliestStartMillis = epoch
        }
    }
    return earliestStartMillis
}
