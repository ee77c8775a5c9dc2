/*
 * Lists the calls through which a playback session is reported: start the session, then pauses,
 * resumes, buffering, seeks, chapters, ad breaks and their ads, then end it.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

interface AdobeTracker {
    /**
     * In AdobeMediaTracker this call stores the media object that seek, buffer and timed-metadata
     * events send, so it must come before them.
     */
    fun buildSessionObject()

    fun startAdBreak(advertBreakData: AdBreakData)

    fun startAd(advertData: AdData, advertBreakData: AdBreakData)

    fun seekStart(position: Long)

    fun endSession()

    fun completeAdBreak(advertBreakData: AdBreakData)

    fun completeAd(advertData: AdData, advertBreakData: AdBreakData)

    fun seekComplete(position: Long)

    fun resume()

    fun skipAd(advertData: AdData, advertBreakData: AdBreakData)

    fun pause()

    fun startBuffer()

    fun completeBuffer()

    fun updateTimedMetadata()

    fun startChapter(chapterData: AnalyticsProvider.ChapterDataProvider)

    fun completeChapter(chapterData: AnalyticsProvider.ChapterDataProvider)
}
