package com.sky.core.player.addon.common

import addons.AddonBase
import assetmetadata.AssetMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.PlayerExperience
import playout.PlayoutResponse
import session.SessionItem
import session.SessionOptions
import session.UserMetadata
import sessionmetadata.SessionMetadata
import userexperience.UserExperience

/**
 * Interface implemented by addons.
 */
@Instrumented
public interface Addon : AddonBase {

    public fun name(): String

    public fun sessionWillStart(assetMetadata: AssetMetadata)

    public fun onPlayoutResponse(playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata)

    /**
     * Optional hook. The default body ignores the data.
     */
    public fun setAnalyticsUserExperienceData(userExperienceData: UserExperience) {

    }

    /**
     * Defaults to false, so an addon that does not override it returns false for every session.
     */
    public fun shouldPlaySession(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean = false

    /**
     * Receives two millisecond positions: the current time and the same time without SSAI.
     */
    public fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long)

    public suspend fun attachPlayerExperience(playerExperience: PlayerExperience): Addon
}
