package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Both limits are nullable, so a caller can pass one without the other.
 */
@Instrumented
interface MaximumVideoQualitySelector {
    /**
     * Select maximum video quality.
     *
     * @param maximumBitrate Maximum bitrate allowed for video
     * @param maximumResolution Maximum resolution allowed for video
     */
    fun selectMaximumQuality(maximumBitrate: Int?, maximumResolution: Pair<Int, Int>?)
}
