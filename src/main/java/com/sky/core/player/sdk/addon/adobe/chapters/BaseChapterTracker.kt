package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatAnalyticsProvider
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatWrapper
import com.sky.core.player.addon.common.adbreak.AdBreakData
import kotlin.math.abs
import kotlin.time.Duration

internal abstract class BaseChapterTracker(
    private val chapterList: ChapterList,
    private val chapterDataFactory: ChapterDataFactory,
    private val adobeWrapper: AdobeMediaHeartbeatWrapper,
) : ChapterTracker {
    interface ChapterDataFactory {
        fun createChapter(
            number: Int,
            offset: Duration,
            length: Duration?,
        ): AdobeMediaHeartbeatAnalyticsProvider.ChapterData
    }

    private var currentChapter:       AdobeMediaHeartbeatAnalyticsProvider.ChapterData? = null
    
    private var currentContentTimeInMillis:   Long = 0L

    private var shouldReportSkipOnNextTracking:       Boolean = false
    private var isInAdBreak:                          Boolean = false

    private var isSeeking:                            Boolean = false

    private var playheadPosWhichTriggersOneTimeChapterTracking: Long? = null

    private var chapterPriorToRetry: AdobeMediaHeartbeatAnalyticsProvider.ChapterData? = null

    companion object {
        const val MAX_AUTO_SEEK_SEEK_DISTANCE_MS = 2000
        const val MIN_SAFE_DIST_FROM_CHAPTER_START_MS = 100
    }

    /**
     * Pushes a position within 100 ms of the nearest chapter start to start + 100: with a start at
     * 60000, 59950 becomes 60100 and 61000 stays. With no chapter start the range is empty and the
     * position is kept.
     */
    private fun coerceToSafePosAfterChapterBoundary(
        position: Long
    ): Long {
        val chapterStart = chapterList.findNearestChapterStart(position)
        val safeZoneAfterChapterBoundary = chapterStart?.let {
            it - MIN_SAFE_DIST_FROM_CHAPTER_START_MS..it + MIN_SAFE_DIST_FROM_CHAPTER_START_MS
        } ?: LongRange.EMPTY

        val positionIsInsideSafeChapterBoundaryZone =
            position in safeZoneAfterChapterBoundary

        return if (positionIsInsideSafeChapterBoundaryZone) {
            // coerce to end of safe zone, so we at least end up
            // after boundary and safe length
            safeZoneAfterChapterBoundary.endInclusive
        } else {
            // accept position, it's not close to a chapter boundary
            position
        }
    }

    private fun toChapterData(data: ChapterList.ChapterPosData) =
        chapterDataFactory.createChapter(
            number = data.chapterNumber,
            offset = data.chapterStartTime,
            length = data.chapterLength,
        )

    private fun trackChapterAt(
        currentPositionInMilliseconds: Long?,
        skipChapter:                   Boolean,
    ) {
        val chapterStartPosData = currentPositionInMilliseconds
            ?.let(chapterList::findChapterAtPos)

        val chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData? =
            chapterStartPosData?.let { chapterPosData ->
                toChapterData(chapterPosData)
            }

        // Unchanged chapter means no ended or started event, so repeated calls inside one chapter
        // report nothing.
        if (chapterData == currentChapter) { // also covers (chapterData == null)
            return
        }

        // old chapter ended
        currentChapter?.let { chapterData ->
            if(skipChapter) adobeWrapper.trackChapterSkipped(chapterData)
            else adobeWrapper.trackChapterEnded(chapterData)
        }

        // new chapter started
        chapterData?.let {
            adobeWrapper.trackChapterStart(chapterData)
        }

        currentChapter = chapterData
    }


    fun trackChapterWhenPlayheadSafelyCrossesPos(
        positionToCross: Long
    ) {
        val waitForPlayheadToCrossChapterPos = coerceToSafePosAfterChapterBoundary(
            position = positionToCross
        )
        playheadPosWhichTriggersOneTimeChapterTracking = waitForPlayheadToCrossChapterPos
    }


    fun trackChapterAt(
        currentPositionInMilliseconds: Long,
    ) {
        trackChapterAt(
            currentPositionInMilliseconds = currentPositionInMilliseconds,
            skipChapter = shouldReportSkipOnNextTracking,
        )

        // The skip flag applies to one transition only.
        shouldReportSkipOnNextTracking = false
    }

    /**
     * A null position ends the open chapter, ended or skipped per the flag, and leaves none open.
     * The flag is cleared even if no chapter was open.
     */
    fun trackCurrentChapterFinish() =
        trackChapterAt(
            currentPositionInMilliseconds = null,
            skipChapter = shouldReportSkipOnNextTracking,
        )
        .also { shouldReportSkipOnNextTracking = false }

    override fun onSessionEndAfterContentFinished() {
        trackCurrentChapterFinish()
    }

    override fun onNativePlayerDidSeek(
        position: Long
    ) {
        isSeeking = false
        // onNativePlayerWillSeek always arms a trigger and ticks are ignored until this call, so
        // this branch only runs for a seek reported without that call, and treats it as no skip.
        val playheadIsNotNearChapterBoundary = playheadPosWhichTriggersOneTimeChapterTracking == null
        if (playheadIsNotNearChapterBoundary) {
            shouldReportSkipOnNextTracking = false
            trackChapterWhenPlayheadSafelyCrossesPos(
                positionToCross = position
            )
        }
        else {
            // handled by automatic tracking later
        }
    }

    override fun onNativePlayerWillSeek(
        positionInMs: Long
    ) {
        isSeeking = true
        // Measured against the last content position seen, which
        // onPlaybackCurrentTimeChangedWithoutSSAI keeps updating even during ads and seeks.
        val isSmallMove = (abs(positionInMs - currentContentTimeInMillis) < MAX_AUTO_SEEK_SEEK_DISTANCE_MS)

        val isForwardSeekOverChapterBoundary by lazy {
            val forwardPastChapterStart = chapterList.findNearestChapterStart(currentContentTimeInMillis)

            forwardPastChapterStart != null &&
            currentContentTimeInMillis <= forwardPastChapterStart &&
            forwardPastChapterStart <= positionInMs
        }

        // A skip is reported unless the seek is both under 2000 ms and forward across the next
        // chapter start: from 59000 to 60500 with a start at 60000 is not a skip. The lazy check
        // runs only for small moves.
        shouldReportSkipOnNextTracking = isSmallMove.not() || isForwardSeekOverChapterBoundary.not()

        trackChapterWhenPlayheadSafelyCrossesPos(
            positionToCross = positionInMs
        )
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        trackCurrentChapterFinish()
        isInAdBreak = true
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        isInAdBreak = false
        // Tracking resumes only after the playhead safely passes the ad break end.
        trackChapterWhenPlayheadSafelyCrossesPos(
            positionToCross = adBreak.end
        )
    }

    override fun onPlaybackCurrentTimeChangedWithoutSSAI(
        currentPositionInMilliseconds: Long
    ) {
        currentContentTimeInMillis = currentPositionInMilliseconds

        if (isInAdBreak || isSeeking) return

        val mightIndicateTimeToTriePlayheadTracking = currentPositionInMilliseconds
        val playheadIsApproachingAnAutomaticTrackg = playheadPosWhichTriggersOneTimeChapterTracking

        if (playheadIsApproachingAnAutomaticTrackg != null) {
            // Fires once at or after the trigger and clears it, so later ticks need a new boundary
            // or seek to re-arm.
            if (mightIndicateTimeToTriePlayheadTracking >= playheadIsApproachingAnAutomaticTrackg) {
                // free!
                playheadPosWhichTriggersOneTimeChapterTracking = null
                trackChapterAt(
                    currentPositionInMilliseconds = currentPositionInMilliseconds
                )
            }
            else {
                // need to wait until chapter position has been "safely" crossed
            }
        }
        else {
            // no active player pos tracking, see if this position is just now approaching a chapter boundary
            val safePositionAfterChapterBoundary = coerceToSafePosAfterChapterBoundary(
                position = currentPositionInMilliseconds
            )
            // Ticks outside the ±100 ms zone track nothing. Entering it arms a one-shot trigger
            // just past the boundary, so the change is reported once the boundary is cleared.
            val mightNotBeInsideChapterBoundary =
                safePositionAfterChapterBoundary != currentPositionInMilliseconds
            val isApproachingChapterBoundary = mightNotBeInsideChapterBoundary

            if (isApproachingChapterBoundary) {
                playheadPosWhichTriggersOneTimeChapterTracking = safePositionAfterChapterBoundary
            }
            else {
                // presumably this is a safe place to make a chapter transaction
                // for example start playout after a seek, where the interval between chapters are large
            }
        }
    }

    override fun onSSAISessionReleased() {
        chapterList.reset(emptyList())
        // Kept so a retry restores the open chapter and the same chapter is not reported as
        // started again.
        chapterPriorToRetry = currentChapter
        currentChapter = null
    }

    override fun onSessionDidRetry() {
        currentChapter = chapterPriorToRetry
    }


}
