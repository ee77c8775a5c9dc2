/*
 * Contract between the addon and a boundary detector: the addon pushes positions, metadata and
 * ad-break edges in, and the detector reports events or errors back through DetectorListener.
 */
package com.sky.core.player.sdk.addon.eventboundary

import com.sky.core.player.sdk.addon.playout.CommonEventData

internal interface EventBoundaryDetector {

    fun reset()

    fun updatePosition(position: Long)

    fun addListener(listener: DetectorListener)

    fun processMetadata(metadata: String)

    fun startAdBreak()

    fun endAdBreak()

    interface DetectorListener {

        fun onBoundaryEventDetected(eventData: CommonEventData)

        fun onEventBoundaryError()
    }
}
