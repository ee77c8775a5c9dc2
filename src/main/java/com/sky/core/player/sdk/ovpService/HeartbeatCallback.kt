/*
 * Handles the SPS heartbeat response. On success it clears the provider's init parameters, stores
 * the returned play events on the provider and hands off to doScheduleHeartBeatProcess. On failure
 * it reports an OvpException to the caller.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsHeartbeatPayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError
import kotlin.Unit

class HeartbeatCallback(completable: Completable<in Unit, in OvpException>,
                        private val provider: DefaultOVPIntegrationProviderImpl,
                        private val streamPosition: () -> Int) : SpsCallback<SpsHeartbeatPayload> {
    private val callback: Completable<Unit, OvpException> = completable as Completable<Unit, OvpException>

    override fun onSuccess(payload: SpsHeartbeatPayload) {
        // Cleared first, so the provider no longer holds init parameters once a response has
        // arrived.
        provider.initHeartbeatParams = null
        val events = SpsBasePlayEvents(payload)
        provider.basePlayEvents = events
        // The callback is passed on rather than completed here, so doScheduleHeartBeatProcess
        // decides the outcome. streamPosition stays a function, so the position can be read later
        // instead of being fixed now.
        this.provider.doScheduleHeartBeatProcess(events, streamPosition, callback)
    }

    /**
     * The SpsError is mapped before it reaches the caller.
     */
    override fun onError(error: SpsError) = callback.onError(error.toOvpException())
}
