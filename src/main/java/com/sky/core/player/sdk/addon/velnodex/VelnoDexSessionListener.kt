/*
 * Receives a session's advert lifecycle: the loaded ad breaks, the start and end of each break and
 * ad, errors with any ad and break known at the time, and the end of the session.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError

interface VelnoDexSessionListener {
    fun onSessionEnd()
    fun onError(error: CommonPlayerError, adData: AdData?, adBreakData: AdBreakData?)
    fun onAdBreaksLoaded(adBreaksLoaded: List<AdBreakData>)
    fun onAdBreakStart(adBreakStart: AdBreakData?)
    fun onAdStart(adStart: AdData?, adBreakData: AdBreakData?)
    fun onAdBreakEnd(adBreakEnd: AdBreakData?)
    fun onAdEnd(adEnd: AdData?, adBreakData: AdBreakData?)
}
