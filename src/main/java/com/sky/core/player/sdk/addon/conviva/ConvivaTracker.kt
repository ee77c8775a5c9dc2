/*
 * Declares the session and ad-break operations the addon calls on Conviva, keyed by integer
 * session ids that the create methods return. Player state listeners are obtained from
 * getPlayerStateManager, attached to a session and released afterwards. Ad sessions are created
 * under a content session id.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.adbreak.AdBreakData

interface ConvivaTracker {
    fun attachPlayer(sessionId: Int, playerStateListener: PlayerStateListener)
    fun cleanupPlayer(sessionId: Int, playerStateListener: PlayerStateListener)
    fun createAdSession(contentSessionId: Int, adMetadata: ContentMetadataMapper): Int
    fun createContentSession(contentMetaData: ContentMetadataMapper): Int
    fun detachPlayer(sessionId: Int)
    fun endAdBreak(sessionId: Int, currentPlayerStateListener: PlayerStateListener)
    fun endSession(sessionId: Int)
    fun getPlayerStateManager(): PlayerStateListener?
    fun reportError(sessionId: Int, errorMessage: String, severity: Int)
    fun releasePlayerStateManager(playerStateListener: PlayerStateListener)
    fun startAdBreak(sessionId: Int, adBreakData: AdBreakData)
    fun updateContentSession(sessionId: Int, contentMetaData: ContentMetadataMapper)
}
