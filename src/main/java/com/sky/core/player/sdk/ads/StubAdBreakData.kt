/*
 * Turns one ad cue into a placeholder client-side-inserted Freewheel main in-stream break holding
 * a single unwatched ad built from that cue.
 */
package com.sky.core.player.sdk.ads

import ij.AdBreakData
import ij.AdBreakType
import ij.AdCue
import com.sky.core.player.addon.common.adbreak.AdData
import ij.AdInsertionType
import ij.AdPlacement
import ij.AdProvider
import ij.AdProviderInfo
import ij.AdStatus
import ij.PlayerAdBreak

/**
 * Builds a placeholder ad break holding a single unwatched ad from an ad cue.
 */
object StubAdBreakData {
    internal fun createStubAdBreakData(adCue: AdCue): PlayerAdBreak {
        // Every id and duration argument comes from the cue: its id string appears twice and its
        // duration three times.
        return AdBreakData(
            adCue.id.toString(),
            listOf(AdData(null, adCue.id.toString(), null, adCue.duration, AdStatus.Unwatched)),
            adCue.duration,
            null,
            AdBreakType.Main,
            AdPlacement.InStream,
            adCue.startTime,
            AdProviderInfo(AdInsertionType.CSAI, AdProvider.Freewheel),
            adCue.duration,
        )
    }
}
