package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.model.PlaybackType
import common.TextTrack
import com.sky.core.player.sdk.data.SessionOptions

@Instrumented
interface PlayerEngineItemInternal : DropdownButtonComponent, PlayerEngineItemLifecycle {

    /**
     * Applies the provided [SessionOptions] to the player.
     *
     * This method should be called to update the player's configuration based on the given options.
     *
     * @param options The [SessionOptions] containing the new configuration settings to be applied.
     */
    fun applyOptions(options: SessionOptions) // TODO have we to have this?

    /**
     * Releases any resources held by the player.
     */
    fun release()

    /**
     * reset defaults to false, so callers must pass true explicitly to request it.
     */
    fun setUpAdBreaksAndTriggers(adBreakData: List<AdBreakData>, assetType: PlaybackType, reset: Boolean = false)

    /**
     * The empty default lets implementers skip this unless they react to ad break changes.
     */
    fun onAdBreaksChanged(adBreaks: List<AdBreakData>) {}

    fun getTracks(): List<TextTrack>

    fun configure(
        options: SessionOptions
    )

    fun play()

    fun getLastPosition(): Pair<Long, Boolean>
}
