/*
 * Supplies PlayerAnalyticsImpl with its collaborators: the KeepAliveScheduler for start and stop,
 * the player view, a subtitle formatter for each video, and dispatch for tracker calls made
 * through listeners.
 */
package com.selnelix.player.analytics

import com.selnelix.analytics.KeepAliveScheduler
import com.selnelix.player.PlayerView
import com.selnelix.player.model.VideoMetaData
import com.selnelix.services.AnalyticsHolder
import com.selnelix.util.SubtitleAnalytics

interface PlayerAnalyticsModule {

    fun getAnalytics(): KeepAliveScheduler

    fun getPlayer(): PlayerView

    fun getFormatter(videoMetaData: VideoMetaData): SubtitleAnalytics

    fun dispatch(event: AnalyticsHolder.OnAnalyticsBoundListener)
}
