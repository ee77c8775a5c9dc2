package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

/**
 * ChapterTracker implementations track the movement of the playhead to trigger Adobe Heartbeat tracking of new chapter
 * boundaries.
 */
public interface ChapterTracker {

    //region Player Advisories...

    /**
     * Method called when the native player advises a buffering event.
     */
    public fun onNativePlayerIsBuffering() {}

    /**
     * Method called when the native player advises playback is willing to play
     */
    public fun onNativePlayerWillPlay() {}

    /**
     * Method called when the native player advises playback is willing to pause
     */
    public fun onNativePlayerWillPause() {}

    /**
     * Method called when the native player advises playback is willing to seek to given position
     * @param posMs The (absolute) position to seek to
     */
    public fun onNativePlayerWillSeek(posMs: Long) {}

    /**
     * Method called when the native player advises playback has seeked to given position
     * @param seekedToPosMs The (absolute) position seeked to
     */
    public fun onNativePlayerDidSeek(seekedToPosMs: Long) {}

    /**
     * Method called when a playhead position update is received and SSAI is inactive.
     * @param currentPosMs The (absolute) current playhead position
     */
    public fun onPlaybackCurrentTimeChangedWithoutSSAI(currentPosMs: Long) {}

    /**
     * Method called when the session is retried
     */
    public fun onSessionDidRetry() {}

    //endregion

    //region Adobe Advisories...

    /**
     * Method called with NEW/UPDATED AdBreak info
     */
    public fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {}

    /**
     * Method called when current ad-break for main playback is ending
     * @param adBreak The AdBreak info for the adbreak that is ending
     */
    public fun onAdBreakEnded(adBreak: AdBreakData) {}

    /**
     * Method called when new ad-break is starting, so time to update tracking position(s)
     * @param adBreak The AdBreak info for the adbreak that is beginning
     */
    public fun onAdBreakStarted(adBreak: AdBreakData) {}

    /**
     * Method called when the session has started.
     * @param playoutResponseData The playout response data
     * @param assetMetadata The Asset Metadata, if any
     * @param addonSettings The Addon Settings, if any
     */
    public fun onSessionDidStart(playoutResponseData: PlaybackRequest,
                          assetMetadata: MediaItem?,
                          addonSettings: CommonSessionOptions?) {}

    /**
     * Method called when the session ends after the content has finished.
     */
    public fun onSessionEndAfterContentFinished() {}

    /**
     * Method called when the asset metadata is updated.
     * @param updateAssetMetadata The Asset Metadata passed to the OnUpdateAssetMetadata call, if applicable
     * @return A UpdateAssetMetadataChapterHandler that the coordinator will use to trigger the ChapterTracker
     * Track Next Chapter and Last Chapter Finish, or null.
     */
    public fun onUpdateAssetMetadata(updateAssetMetadata: MediaItem?): UpdateAssetMetadataChapterHandler? = null

    /**
     * Method called when the SSAI session is being released
     */
    public fun onSSAISessionReleased() {}

    //endregion


    /**
     * Interface that handles the chapter tracking around an Adobe session that is ended and started again.
     */
    public interface UpdateAssetMetadataChapterHandler {

        /**
         * Called before the Adobe session is ended.
         */
        public fun beforeAdobeSessionEnd()

        /**
         * Called after the Adobe session is started.
         */
        public fun afterAdobeSessionStart()
    }
}
