/*
 * Reports screen lock on and off events to an analytics tracker, tagged with the current video's
 * metadata. Each report waits for AnalyticsHolder to deliver a tracker for the application
 * context, and the event is dropped if that tracker is null. setVideoMetaData replaces the
 * metadata used by later reports.
 */
package com.selnelix.player.kidslock

import android.content.Context
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsEvent.SECREEN_LOCK_OFF
import com.selnelix.domain.analytics.AnalyticsEvent.SECREEN_LOCK_ON
import com.selnelix.player.model.VideoMetaData
import com.selnelix.services.AnalyticsHolder

internal class KidsLockAnalytics(
    context: Context,
    private var videoMetaData: VideoMetaData
) : KidsLockContract.KidsLockAnalyticsContract {

    /**
     * Only the application context is kept, so this object holds no reference to the caller's
     * activity or view context.
     */
    private val context: Context = context.applicationContext

    override fun setVideoMetaData(videoMetaData: VideoMetaData) {
        this.videoMetaData = videoMetaData
    }

    override fun onScreenLockOn() {
        AnalyticsHolder.notifyWhenBound(context, object: AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker?) {
                if (analyticsTracker != null) {
                    reportEvent(analyticsTracker, SECREEN_LOCK_ON)
                }
            }
        })
    }

    override fun onScreenLockOff() {
        AnalyticsHolder.notifyWhenBound(context, object: AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker?) {
                if (analyticsTracker != null) {
                    reportEvent(analyticsTracker, SECREEN_LOCK_OFF)
                }
            }
        })
    }

    private fun reportEvent(analyticsTracker: AnalyticsTracker, event: AnalyticsEvent) {
        // videoMetaData is read when the tracker is delivered, not when the lock changed, so a
        // setVideoMetaData call in between tags the event with the newer video.
        analyticsTracker.trackEvent(event, videoMetaData, null)
    }
}
