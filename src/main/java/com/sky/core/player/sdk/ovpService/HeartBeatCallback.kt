/*
 * Turns SPS heartbeat stop signals into errors on a Completable, and this class never completes it
 * successfully.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.client.SpsHeartbeatCallback

internal class HeartBeatCallback(
    private val callback: Completable<Unit, OvpException>
) : SpsHeartbeatCallback {
    override fun dcmDisabled() {
    }

    override fun stopStream(stopStream: String?) {
        // The stopStream text becomes the first OvpException argument, and the other two are null.
        callback.onError(OvpException(stopStream, null, null))
    }
}
