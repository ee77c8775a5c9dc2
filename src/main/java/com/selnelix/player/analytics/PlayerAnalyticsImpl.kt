/*
 * Implements PlayerAnalytics by building event data from the VideoMetaData and handing each
 * tracker call to the module. Most methods wrap the call in an OnAnalyticsBoundListener passed to
 * dispatch, which supplies the AnalyticsTracker. Any maps are built before dispatch, so they
 * reflect state at the time of the call. trackStart and flush instead call start and stop on the
 * module's KeepAliveScheduler directly.
 */
package com.selnelix.player.analytics

import android.content.Context
import com.selnelix.analytics.AnalyticsPathHelper
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.analytics.events.ContentSource
import com.selnelix.domain.analytics.AnalyticsAction
import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsStatus
import com.selnelix.domain.analytics.PageName
import com.selnelix.player.model.VideoMetaData
import com.selnelix.services.AnalyticsHolder
import java.util.Locale
import java.util.concurrent.TimeUnit

class PlayerAnalyticsImpl(private val playerAnalyticsModule: PlayerAnalyticsModule) : PlayerAnalytics {

    /**
     * The subtitle status path comes from this video's formatter and combines isOnAir with the
     * chosen status. It is sent under KEY_SUBTITLE_STATUS, along with the start position and the
     * resumed flag.
     */
    override fun trackPlaybackStart(videoMetaData: VideoMetaData, startPosition: Long, resumed: Boolean) {
        val player = playerAnalyticsModule.getPlayer()
        val map = hashMapOf<AnalyticsKey, String>()
        val subtitleAnalytics = playerAnalyticsModule.getFormatter(videoMetaData)

        val subtitleStatus =
            if (player.isEndOfContent()) AnalyticsStatus.SUBTITLES_ENABLED else AnalyticsStatus.SUBTITLES_DISABLED

        val formattedSubtitleStatus =
            subtitleAnalytics.buildSubtitlePath(videoMetaData.isOnAir, subtitleStatus.status)
        map[AnalyticsKey.KEY_SUBTITLE_STATUS] = formattedSubtitleStatus

        playerAnalyticsModule.dispatch(object : AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker) {
                analyticsTracker.trackVideoStart(videoMetaData, startPosition, resumed, map)
            }
        })
    }

    override fun trackProgress(videoMetaData: VideoMetaData,
                               positionMillis: Int,
                               durationMillis: Int,
                               isPaused: Boolean) {
        playerAnalyticsModule.dispatch(object : AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker) {
                // Milliseconds become whole seconds, with fractions dropped, so 1999 ms is sent as
                // 1.
                analyticsTracker.trackPlaybackProgress(videoMetaData,
                    TimeUnit.MILLISECONDS.toSeconds(positionMillis.toLong()),
                    TimeUnit.MILLISECONDS.toSeconds(durationMillis.toLong()),
                    isPaused)
            }
        })
    }

    override fun trackCueUpShown(videoMetaData: VideoMetaData, nextItemVideoMetaData: VideoMetaData) {
        playerAnalyticsModule.dispatch(object : AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker) {
                analyticsTracker.trackCueUpEvent(AnalyticsEvent.CUE_UP_SHOWN, videoMetaData, nextItemVideoMetaData)
            }
        })
    }

    override fun trackPipMode(videoMetaData: VideoMetaData, isInPip: Boolean) {
        val link = hashMapOf<AnalyticsKey, String>()
        val linkDetail = AnalyticsPathHelper(false)
        // The path is built in this order: the PIP label, a separator, the player page name, two
        // separators in a row that leave an empty segment, the logo URL lowercased in the default
        // locale, a separator, and then the DISPLAY action.
        linkDetail
            .append(ContentSource.PIP.label).addSeparator()
            .append(PageName.PLAYER.pageName).addSeparator().addSeparator()
            .append(videoMetaData.logoUrl?.lowercase(Locale.getDefault())).addSeparator()
            .append(AnalyticsAction.DISPLAY.action)
        link[AnalyticsKey.KEY_LINK_DETAILS] = linkDetail.toString()

        playerAnalyticsModule.dispatch(object : AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker) {
                // Both branches send the same link. Only the event differs: ON when entering
                // picture-in-picture and OFF otherwise.
                if (isInPip) {
                    analyticsTracker.trackEvent(AnalyticsEvent.PIP_MODE_ON,
                        videoMetaData,
                        link)
                } else {
                    analyticsTracker.trackEvent(AnalyticsEvent.PIP_MODE_OFF,
                        videoMetaData,
                        link)
                }
            }
        })
    }

    override fun trackStart(context: Context,
                            videoMetaData: VideoMetaData) {
        playerAnalyticsModule.getAnalytics().start(context, videoMetaData)
    }

    override fun flush() {
        playerAnalyticsModule.getAnalytics().stop()
    }
}
