package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.b_2
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType

/**
 * Sentinel for having no session, exposed to callers through noSessionId.
 */
private const val NO_SESSION_ID = -2

class ConvivaTrackerImpl(
    clientSetting: ClientSettingsWrapper,
    systemFactory: ConvivaSystemFactory
) : ConvivaTracker {
    private val session: b_2 = b_2(clientSetting.clientSettings, systemFactory.system)

    override fun attachPlayer(sessionId: Int,  playerStateListener: PlayerStateListener) {
        // Only ConvivaPlayerStateListener is accepted; any other implementation throws
        // ClassCastException.
        session.a(sessionId,(playerStateListener as ConvivaPlayerStateListener).playerStateManager)
    }

    override fun cleanupPlayer(sessionId: Int,  playerStateListener: PlayerStateListener) {
        // Same calls as attachPlayer followed by detachPlayer.
        session.a(sessionId,(playerStateListener as ConvivaPlayerStateListener).playerStateManager)
        session.b(sessionId)
    }

    override fun createAdSession(contentSessionId: Int, adMetadata: ContentMetadataMapper): Int {
        return session.a(contentSessionId,adMetadata.toConvivaMetadata())
    }

    override fun createContentSession(contentMetaData: ContentMetadataMapper): Int {
        return session.a(contentMetaData.toConvivaMetadata())
    }

    override fun detachPlayer(sessionId: Int) {
        session.b(sessionId)
    }

    override fun endAdBreak(sessionId: Int, currentPlayerStateListener: PlayerStateListener) {
        session.a(
            sessionId,
            b_2.n.SEPARATE,
            b_2.l.SEPARATE,
            b_2.m.PREROLL
        )
        session.a(sessionId)
    }

    override fun endSession(sessionId: Int) {
        session.c(sessionId)
    }

    override fun getPlayerStateManager(): PlayerStateListener? {
        val psm = session.b()
        // Builds a new wrapper on every call, so results are never the same instance; null when
        // session.b() returns null.
        return psm?.let { ConvivaPlayerStateListener(it) }
    }

    override fun reportError(sessionId: Int, errorMessage: String, severity: Int) {
        // severity is an ordinal into b_2.p; negative or too large values throw
        // ArrayIndexOutOfBoundsException.
        session.a(sessionId, errorMessage, b_2.p.values()[severity])
    }

    override fun setPlayerStateManager(playerStateListener: PlayerStateListener) {
        session.a((playerStateListener as ConvivaPlayerStateListener).playerStateManager)
    }

    override fun startAdBreak(sessionId: Int, adBreakData: AdBreakData) {
        // A missing positionWithinStream, or any other type, falls back to PREROLL.
        session.a(
            sessionId,
            b_2.n.CONTENT,
            b_2.l.CONTENT,
            when (adBreakData.positionWithinStream?.type) {
                AdBreakType.PreRoll -> b_2.m.PREROLL
                AdBreakType.MidRoll -> b_2.m.MIDROLL
                AdBreakType.PostRoll -> b_2.m.POSTROLL
                else -> b_2.m.PREROLL
            }
        )
    }

    override fun updateContentSession(sessionId: Int, contentMetaData: ContentMetadataMapper) {
        session.b(sessionId, contentMetaData.toConvivaMetadata())
    }

    companion object {
        /**
         * Computed getter over the private constant, so callers read it without touching the
         * top-level value.
         */
        val noSessionId: Int
            get() = NO_SESSION_ID
    }
}
