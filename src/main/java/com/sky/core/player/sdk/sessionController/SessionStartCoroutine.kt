/*
 * Finishes starting a session after a playout response. Ad break data is fetched, the addon
 * manager is told the session started, and the awaited result becomes the success response sent
 * through the dispatcher. The ad fetch can emit a FetchingAds state update through the same
 * dispatcher. For a prefetch session, the precache time and the prefetching component are set
 * before the success is dispatched.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toBase
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import kotlinx.coroutines.CoroutineScope

class SessionStartCoroutine(
    private val precursor: SessionPrecursorImpl,
    private val response: PlayoutResponse,
    private val isPrefetchSession: Boolean
) : suspend (CoroutineScope) -> Unit {

    suspend fun runSessionStart(scope: CoroutineScope) {
        val adBreakDataSpecifyExampleList =
            precursor.sessionAdManager.obtainAdBreakData(
                response, precursor.isPrefetchSession
            ) {
                precursor.precursorResponseDispatcher.emitOrCache(
                    PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.FetchingAds)
                )
            }
        // The ad manager returns a pair: the first item is the playout response used from here on,
        // and the second is the ad break data carried in the success.
        val playoutResponse = adBreakDataSpecifyExampleList.first
        val adBreakData1 = adBreakDataSpecifyExampleList.second
        val deferred =
            precursor.addonManager.sessionDidStart(
                playoutResponse.toCommon(precursor.sessionItem.assetType), precursor.assetMetadata,
                precursor.sessionOptions.toCommonSessionOptions(),
                isPrefetchSession
            )
        // Awaiting the addon result suspends this coroutine, and the result is converted back with
        // the session item before the extra params are appended.
        val baseResponse = deferred.await().toBase((precursor.sessionItem))
        val successAdBreaksExample =
            PrecursorSessionResponse.Success(precursor.appendAdditionalParams(baseResponse), adBreakData1)
        if (precursor.isPrefetchSession) {
            precursor.lastPrecachedTimeMS = precursor.clock.now()
            precursor.initialisePrefetchingComponent((successAdBreaksExample))
        }

        val value = successAdBreaksExample
        precursor.precursorResponseDispatcher.emitOrCache(value)
    }

    override suspend fun invoke(p1: CoroutineScope) {
        runSessionStart(p1)
    }

}
