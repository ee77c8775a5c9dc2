/*
 * Contract for fetching the Freewheel ad response text, plus all tracking-event calls.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.sdk.addon.freewheel.vast.FreewheelUrlBuilder

interface FreewheelInteractor : FreewheelTrackingInteractor {
    suspend fun getAds(urlBuilder: FreewheelUrlBuilder): String
}
