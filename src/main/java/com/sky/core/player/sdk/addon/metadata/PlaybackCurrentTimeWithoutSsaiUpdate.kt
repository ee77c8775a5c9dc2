package com.sky.core.player.sdk.addon.metadata

/**
 * Used to notify the addon metadata adapter of changes to the current playback time without SSAI.
 * @see AddonMetadataAdapter.playbackCurrentTimeChangedWithoutSSAI
 */
class PlaybackCurrentTimeWithoutSsaiUpdate(private val currentTimeInMillis: Long) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Like PlaybackCurrentTimeUpdate but routed to the callback without SSAI; 2.5 s arrives as
     * 2500.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.playbackCurrentTimeChangedWithoutSSAI(metadata, currentTimeInMillis)
    }
}
