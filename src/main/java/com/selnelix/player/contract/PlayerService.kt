package com.selnelix.player.contract

import android.content.Context
import com.selnelix.corecomponents.util.image.ImagePreloader
import com.selnelix.downloads.Downloads
import com.selnelix.ovp.OvpPlaybackListener
import com.selnelix.ovp.OvpSessionApi
import com.selnelix.player.model.FacadeConfig
import com.selnelix.player.model.FacadeResponse
import io.reactivex.Single

/**
 * The public api of the player
 */
interface PlayerService {
    /**
     * The download feature flag is given at creation time.
     */
    fun createDownloads(context: Context, isDownloadEnabled: Boolean, imagePreloader: ImagePreloader): Downloads

    /**
     * Completes asynchronously, so callers must subscribe for the reset to take effect.
     */
    fun reset(): Single<String>

    /**
     * Initialises the player.
     */
    fun init(context: Context)

    /**
     * Starts the player with the given configuration and OVP session api.
     */
    fun start(context: Context, config: FacadeConfig, ovpSessionApi: OvpSessionApi)

    /**
     * Sets the listener that receives the player events.
     */
    fun setEventListener(listener: (FacadeResponse) -> Unit)

    /**
     * The playback listener.
     *
     * @return The PlaybackListener, null until start has run.
     */
    fun isEnabled(): OvpPlaybackListener?

    /**
     * Releases the player.
     */
    fun release(context: Context)
}
