package com.selnelix.ovp

import com.selnelix.player.model.ContentIdType
import com.selnelix.player.model.QueuedPassData

/**
 * Every implementation must also implement OvpPlaybackListener.
 */
interface OvpSessionApi: OvpPlaybackListener {

    /**
     * Releases the session api
     */
    fun release()

    /**
     * Sets a bookmark to the current playback
     *
     * @param contentId  - the video asset id
     */
    fun sendBookmark(contentId: String, position: Long, duration: Long, callback: OvpResultCallback<in Unit, in OvpCommonException>)

    /**
     * Retrieves the streaming protection types
     *
     * @param assetId - the video asset id
     * @param callback - returns a streaming protection or an exception
     */
    fun fetchProtectionType(assetId: String, callback: OvpResultCallback<in OvpSessionDetails, in OvpCommonException>)

    /**
     * Gets the OVP session.
     *
     * @param callback - returns session details or an exception
     */
    fun requestSession(contentId: String, source: String?, idType: ContentIdType, passData: QueuedPassData?, callback: OvpResultCallback<in OvpPlaybackSetup, in OvpCommonException>)

    /**
     * Gets the OVP playback parameters.
     *
     * @param callback - returns session details or an exception
     */
    fun requestPlaybackParams(contentId: String, source: String?, isLive: Boolean, passData: QueuedPassData?, callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>)

    /**
     * Sends heartbeats to the ovp Api with the provided interval
     *
     * @param intervalSupplier - provides the time interval between heartbeats
     * @param callback - returns just if successful or an exception
     */
    fun scheduleHeartbeats(intervalSupplier: () -> Int, callback: OvpResultCallback<in Unit, in OvpCommonException>)

}
