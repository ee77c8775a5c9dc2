/*
 * Contract for firing tracking URLs of a given event type for a VAST ad, a VMAP ad break or a VMAP
 * non-linear ad. Each request uses a caller-supplied timeout.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData

interface FreewheelTrackingInteractor {
    suspend fun triggerAdTrackingEvent(vastAdData: VastAdData, eventType: EventType, timeout: Long)
    suspend fun triggerAdBreakTrackingEvent(vmapAdBreak: VmapAdBreak, eventType: EventType, timeout: Long)
    suspend fun triggerNonLinearAdTrackingEvent(vmapNonLinearAdData: VmapNonLinearAdData, eventType: EventType, timeout: Long)
}
