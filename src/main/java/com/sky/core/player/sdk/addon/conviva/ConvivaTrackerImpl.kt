/*
 * Implements the tracker by forwarding each call to a single Conviva Client built from the wrapped
 * client settings and the system factory. Content metadata mappers are converted to Conviva
 * metadata before a session is created or updated. Player state listeners must be
 * ConvivaPlayerStateListener instances so their player state manager can be unwrapped; any other
 * implementation fails with ClassCastException. Ad breaks map the break's stream position onto
 * Conviva's ad positions.
 */
package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.Client
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType

/**
 * Read from outside this file through the companion's noSessionId getter.
 */
private const val NO_SESSION_ID = -2

class ConvivaTrackerImpl(
    clientSetting: ClientSettingsWrapper,
    systemFactory: ConvivaSystemFactory
) : ConvivaTracker {
    /**
     * One Client per tracker instance, shared by every method below.
     */
    private val client: Client = Client(clientSetting.clientSettings, systemFactory.system)

    override fun attachPlayer(sessionId: Int,  playerStateListener: PlayerStateListener) {
        client.attachPlayer(sessionId,(playerStateListener as ConvivaPlayerStateListener).playerStateManager)
    }

    /**
     * Uses the same cast as attachPlayer, so a non-Conviva listener throws before anything is
     * attached or detached.
     */
    override fun cleanupPlayer(sessionId: Int,  playerStateListener: PlayerStateListener) {
        client.attachPlayer(sessionId,(playerStateListener as ConvivaPlayerStateListener).playerStateManager)
        client.detachPlayer(sessionId)
    }

    /**
     * The ad session hangs off an existing content session id, and the returned id identifies the
     * ad session in later calls.
     */
    override fun createAdSession(contentSessionId: Int, adMetadata: ContentMetadataMapper): Int {
        return client.createAdSession(contentSessionId,adMetadata.toConvivaMetadata())
    }

    override fun createContentSession(contentMetaData: ContentMetadataMapper): Int {
        return client.createSession(contentMetaData.toConvivaMetadata())
    }

    override fun detachPlayer(sessionId: Int) {
        client.detachPlayer(sessionId)
    }

    override fun endAdBreak(sessionId: Int, currentPlayerStateListener: PlayerStateListener) {
        client.adStart(
            sessionId,
            Client.AdStream.SEPARATE,
            Client.AdPlayer.SEPARATE,
            Client.AdPosition.PREROLL
        )
        client.adEnd(sessionId)
    }

    override fun endSession(sessionId: Int) {
        client.cleanupSession(sessionId)
    }

    override fun getPlayerStateManager(): PlayerStateListener? {
        val psm = client.getPlayerStateManager()
        // Builds a new wrapper on every call, so results are never the same instance; null when
        // client.getPlayerStateManager() returns null.
        return psm?.let { ConvivaPlayerStateListener(it) }
    }

    override fun reportError(sessionId: Int, errorMessage: String, severity: Int) {
        // severity is an ordinal into Client.ErrorSeverity; negative or too large values throw
        // ArrayIndexOutOfBoundsException.
        client.reportError(sessionId, errorMessage, Client.ErrorSeverity.values()[severity])
    }

    /**
     * Expects a listener returned by getPlayerStateManager. Because each call there builds a new
     * wrapper, what gets released is the manager inside the wrapper, not the wrapper itself.
     */
    override fun releasePlayerStateManager(playerStateListener: PlayerStateListener) {
        client.releasePlayerStateManager((playerStateListener as ConvivaPlayerStateListener).playerStateManager)
    }

    /**
     * Ads are reported on the CONTENT stream and player. A null position or an unlisted type falls
     * back to PREROLL, so a break with no positionWithinStream is sent as a preroll.
     */
    override fun startAdBreak(sessionId: Int, adBreakData: AdBreakData) {
        client.adStart(
            sessionId,
            Client.AdStream.CONTENT,
            Client.AdPlayer.CONTENT,
            when (adBreakData.positionWithinStream?.type) {
                AdBreakType.PreRoll -> Client.AdPosition.PREROLL
                AdBreakType.MidRoll -> Client.AdPosition.MIDROLL
                AdBreakType.PostRoll -> Client.AdPosition.POSTROLL
                else -> Client.AdPosition.PREROLL
            }
        )
    }

    override fun updateContentSession(sessionId: Int, contentMetaData: ContentMetadataMapper) {
        client.updateContentMetadata(sessionId, contentMetaData.toConvivaMetadata())
    }

    /**
     * A getter over the file-private NO_SESSION_ID, which lets code outside this file read the
     * value -2.
     */
    companion object {
        val noSessionId: Int
            get() = NO_SESSION_ID
    }
}
