package com.sky.core.player.sdk.addon.videoAdsConfiguration

import adsconfig.VideoAdsConfigurationResponse
import asset.AssetMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.VAMParameters
import content.SessionData
import com.sky.core.player.sdk.data.UserMetadata
import vac.VacVariant

/**
 * Both methods take the same eleven arguments in the same order. Keep them matched so one set of
 * values can be passed to either call.
 */
@Instrumented
public interface VideoAdsConfigurationHandlerInterface {
    /**
     * Fetch video ads configuration for given device, audio and subtitle.
     *
     * @param userMetadata metadata of the current user
     * @param sessionData content information/data of the video
     * @param isPrefetch indicates if the request is a pre-fetch request
     * @param livePrerollEnabled indicates whether preroll during live streaming is supported
     * @param isFrameAdsEnabled indicates whether frame ads are enabled for the video
     * @param assetMetadata video asset technical metadata
     * @param vacVariant variation of the video ad configuration (see [VacVariant])
     * @param selectedAudio audio selected for the video
     * @param selectedSubtitle subtitle selected for the video
     * @param territory territory of the playback
     * @param isDoubleboxEnabled indicates whether ad is being displayed on doublebox
     */
    public suspend fun fetchVamParameters(
        userMetadata: UserMetadata,
        sessionData: SessionData,
        isPrefetch: Boolean,
        livePrerollEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        assetMetadata: AssetMetadata?,
        vacVariant: VacVariant?,
        selectedAudio: String,
        selectedSubtitle: String,
        territory: String,
        isDoubleboxEnabled: Boolean,
    ): VideoAdsConfigurationResponse

    /**
     * Non-suspending, and returns VAMParameters instead of a VideoAdsConfigurationResponse. The
     * result is nullable, so callers must handle null.
     */
    public fun createVamParameters(
        userMetadata: UserMetadata,
        sessionData: SessionData,
        isPrefetch: Boolean,
        livePrerollEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        assetMetadata: AssetMetadata?,
        vacVariant: VacVariant?,
        selectedAudio: String,
        selectedSubtitle: String,
        territory: String,
        isDoubleboxEnabled: Boolean,
    ): VAMParameters?
}
