/*
 * A sealed hierarchy of addon events, each a data class, so events with equal payloads compare
 * equal. An exhaustive when over it needs four branches.
 */
package com.sky.core.player.addon.common

import ads.SsaiConfiguration
import ads.SsaiStrategy
import assetmetadata.AssetMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import errors.ErrorInfo
import playout.PlayoutResponse

/**
 * Sealed class representing replayable addon events.
 */

@Instrumented
public sealed class AddonReplayableEvent {
    /**
     * A raised error and its resolution carry the same ErrorInfo type as their payload.
     */
    public data class AddonError(val error: ErrorInfo) : AddonReplayableEvent()
    public data class AddonErrorResolved(val error: ErrorInfo) : AddonReplayableEvent()
    public data class SessionDidStart(
        val playoutResponse: PlayoutResponse,
        val assetMetadata: AssetMetadata?,
    ) : AddonReplayableEvent()

    public data class UpdateAdvertisingConfiguration(
        val strategy: SsaiStrategy,
        val ssaiConfiguration: SsaiConfiguration?,
    ) : AddonReplayableEvent()
}
