package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatWrapper
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

/**
 * VodChapterTracker builds its chapters from position 0 and the start positions of the mid-roll ad-breaks.
 */
internal class VodChapterTracker(
    private var adBreaksReceivedDuringSessionStart: List<AdBreakData>?,
    private val chapterList: ChapterList,
    adobeWrapper: AdobeMediaHeartbeatWrapper,
    chapterDataFactory: BaseChapterTracker.ChapterDataFactory,
    ) : BaseChapterTracker(chapterList, chapterDataFactory, adobeWrapper) {

    /**
     * Init of the Chapter List from the ad-breaks already given at session start
     */
    init {
        adBreaksReceivedDuringSessionStart?.run {
            chapterList.reset(getChapterStartTimesFromAdBreaks(adBreaksReceivedDuringSessionStart))
        }
    }

    /**
     * An ad-break with no placements, or with a null or non-mid-roll adPlacement, adds no chapter.
     */
    private val AdBreakData.isMidRollInAdBreakInfo:Boolean get() = this.placements.isNotEmpty() && this.adPlacement?.position == AdPosition.MidRoll
    /**
     * Example: a pre-roll at 0 and mid-rolls at 600000 and 1800000 give [0, 600000, 1800000]. 0 is
     * always first, even with no mid-rolls.
     */
    private fun getChapterStartTimesFromAdBreaks(adBreaks: List<AdBreakData>) =
        listOf(0L) + adBreaks.filter{ it.isMidRollInAdBreakInfo }.map{
            it[AdBreakData.AdBreak2Key.start_position_ms]
        } //VOD chapters for mid-roll only

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        super.onAdBreakDataReceived(adBreaks)
        /*
        Ad-breaks given at session start take precedence over the ones received here
        */
        if (adBreaksReceivedDuringSessionStart == null) {
            // After onSSAISessionReleased clears the session-start breaks, every delivery replaces
            // the whole chapter list.
            chapterList.reset(getChapterStartTimesFromAdBreaks(adBreaks))
        }
    }

    override fun onSSAISessionReleased() {
        super.onSSAISessionReleased()
        /*
        From now on, ad-break data received resets the chapter list
        */
        adBreaksReceivedDuringSessionStart = null
    }

    override fun onSessionDidStart(playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?, addonSettings: CommonSessionOptions?) {
        /*
        Use the start position of the addon settings if it's not null, otherwise the bookmark position
        */
        val startPos = (addonSettings?.positionMs ?: playoutResponseData.run{ bookmark?.position ?: 0L })
        // The chapter at the resume position is tracked only once the playhead crosses it.
        trackChapterWhenPlayheadSafelyCrossesPos(startPos)
    }
}
