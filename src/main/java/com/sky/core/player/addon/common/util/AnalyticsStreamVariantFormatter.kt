/*
 * Declares one operation that turns stream details (streaming provider, window duration, infinite
 * DVR window, colour space, codec and a list of audio codecs) into a single String, with the
 * layout left to implementations.
 */
package com.sky.core.player.addon.common.util

import com.newrelic.agent.android.instrumentation.Instrumented
import media.ButtonComponents
import media.DropdownButtonComponent
import playback.BrightnessSoundSliderProgressHandler
import playback.DvrWindow
import playback.StreamingProvider

@Instrumented
interface AnalyticsStreamVariantFormatter {
    fun format(
        streamingProvider: StreamingProvider,
        windowDuration: BrightnessSoundSliderProgressHandler,
        infiniteDvrWindow: DvrWindow.Infinite,
        colorSpace: DropdownButtonComponent,
        codec: ButtonComponents,
        audioCodecs: List<String>,
    ): String
}
