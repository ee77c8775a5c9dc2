/*
 * Callback for an ad reaching playback progress milestones within its break.
 */
package com.sky.core.player.addon.common.adbreak

interface AdQuartileListener {
    fun onQuartileEvent(
        quartileEvent: QuartileEvent,
        adData: AdData,
        adBreak: AdBreakData,
    )
}
