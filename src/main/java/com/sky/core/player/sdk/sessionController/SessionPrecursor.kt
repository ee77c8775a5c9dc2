package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.prefetch.PrefetchEventListener
import com.sky.core.player.sdk.prefetch.PrefetchItem
import com.sky.core.player.sdk.prefetch.PrefetchState
import com.sky.core.player.sdk.prefetch.PrefetchUpdate
import journey.JourneyContext
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.SessionItem
import kotlinx.coroutines.flow.Flow
import java.util.Queue

/**
 * Interface for making and managing playout requests which correspond to [SessionItem]
 * requests.
 * The method [startAddonManagerForAnalytics] is used for optionally registering the addons.
 */
public interface SessionPrecursor {

    /**
     * Accessor to the [SessionState] of this [SessionPrecursor].
     */
    public fun getSessionState(): SessionState

    /**
     * Accessor to the [SessionContentManager] of this [SessionPrecursor].
     */
    public fun getContentManager(): SessionContentManager

    /**
     * Controlled update point for [PrefetchState].
     */
    public fun updateState(newState: PrefetchState)

    /**
     * Accessor to permit inspection of [PrefetchItem].
     */

    public fun getPrefetchItem(sessionItem: SessionItem): PrefetchItem?

    /**
     * Accessor to the queue of session events.
     */
    public fun getSessionQueue(): Queue<SessionEvent>

    /**
     * The interface declares no order between release and close. Each is a separate entry point,
     * and which one to call is left to the caller.
     */
    public fun release()

    public fun close()

    /**
     * Observe [PrefetchUpdate] responses.
     */
    public suspend fun observePrefetch(): Flow<PrefetchUpdate>

    /**
     * Requests the precursor response for [sessionItem].
     */
    public suspend fun requestPrecursorResponse(
        sessionItem: SessionItem? = null,
        addonManagerDelegate: AddonManagerDelegate? = null,
        ovpRequestParams: OvpRequestParams = OvpRequestParams(),
        isPrefetchSession: Boolean = false,
        startAction: StartAction = StartAction.Default,
        playerUseStrategy: PlayerUseStrategy = PlayerUseStrategy.SINGLE_SESSION,
        initialiseAddOnManager: Boolean = true,
        retry: Boolean = false
    )

    /**
     * Check whether [sessionItem] has already been queued.
     */
    public fun isSessionQueued(sessionItem: SessionItem): Boolean

    /**
     * Update point for [SessionOptions].
     */
    public fun updateSessionOptions(newSessionOptions: SessionOptions)

    /**
     * Starts the addon manager for analytics at the given [PrefetchStage].
     */
    public suspend fun startAddonManagerForAnalytics(
        prefetchStage: PrefetchStage = PrefetchStage.NotApplicable
    )

    /**
     * Adds a listener notified of [PrefetchItem] & [PrefetchState] changes.
     */
    public fun addPrefetchEventListener(prefetchEventListener: PrefetchEventListener)

    /**
     * Sets the journey context.
     */
    public fun setJourneyContext(journeyContext: JourneyContext)

    /**
     * Accessor of reference from [SessionPrecursor] to addonManager.
     */
    public fun getAddonManager(): AddonManager?
}
