/*
 * Tracks Adobe chapters for linear playback. A chapter at 0 is appended on construction, and each
 * ad-break start appends a chapter that is tracked once the playhead safely crosses it. A metadata
 * update finishes the current chapter and then opens one at the last recorded playhead. That
 * position comes only from non-SSAI time updates.
 */
package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatWrapper
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

/**
 * LinearChapterTracker tracks a new chapter at the start position of each ad-break that starts.
 */
public class LinearChapterTracker(
    private val chapterList: ChapterList,
    adobeWrapper: AdobeMediaHeartbeatWrapper,
    chapterDataFactory: BaseChapterTracker.ChapterDataFactory,
    ) : BaseChapterTracker(chapterList, chapterDataFactory, adobeWrapper) {

    private var currentPlaybackPosMs:Long = 0L

    /**
     * Init with 0 value chapter start
     */
    init {
        chapterList.appendChapter(0L)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        super.onAdBreakStarted(adBreak)
        // The start position is tracked only when appendChapter returns true for it.
        if (chapterList.appendChapter(adBreak[AdBreakData.AdBreak2Key.start_position_ms])) {
            trackChapterWhenPlayheadSafelyCrossesPos(adBreak[AdBreakData.AdBreak2Key.start_position_ms])
        }
    }

    override fun onPlaybackCurrentTimeChangedWithoutSSAI(currentPosMs: Long) {
        super.onPlaybackCurrentTimeChangedWithoutSSAI(currentPosMs)
        // This stays 0L until the first update arrives, so a metadata update before then starts
        // the new chapter at 0.
        currentPlaybackPosMs = currentPosMs
    }

    override fun onUpdateAssetMetadata(updateAssetMetadata: MediaItem?): ChapterTracker.UpdateAssetMetadataChapterHandler {
        return object : ChapterTracker.UpdateAssetMetadataChapterHandler {
            override fun beforeAdobeSessionEnd() {
                trackCurrentChapterFinish()
            }

            override fun afterAdobeSessionStart() {
                /*
                Whatever is the current content playhead position, that's where we want the next Chapter tracked.
                */
                chapterList.beginNewChapter(currentPlaybackPosMs)
                trackChapterAt(currentPlaybackPosMs)
            }
        }
    }

    override fun onSessionDidStart(playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?, addonSettings: CommonSessionOptions?) {
        // Tracks the chapter at 0 directly and, unlike the other overrides, does not call super.
        trackChapterAt(0L)
    }
}
