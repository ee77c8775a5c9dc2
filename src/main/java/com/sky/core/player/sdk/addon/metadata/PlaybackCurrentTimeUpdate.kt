package com.sky.core.player.sdk.addon.metadata

/**
 * Used to notify the addon metadata adapter of changes to the current playback time.
 * @see AddonMetadataAdapter.playbackCurrentTimeChanged
 */
class PlaybackCurrentTimeUpdate(private val currentTimeInMillis: Long) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Time is in milliseconds and forwarded unconverted, e.g. 90 s of playback arrives as 90000.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.playbackCurrentTimeChanged(metadata, currentTimeInMillis)
    }
}
