/*
 * Closed set of analytics requests for the programme details page; because the class is sealed, a
 * when over these events can be exhaustive without an else branch.
 */
package com.selnelix.pdp

import com.selnelix.domain.model2.Programme

sealed class PdpAnalyticsEvent {

    data class TrackProgrammeLoaded(val programme: Programme, val wasOnActivityResult: Boolean) :
        PdpAnalyticsEvent()

    data class TrackWatchLiveItemLoaded(val programme: Programme, val wasOnActivityResult: Boolean) : PdpAnalyticsEvent()

    /**
     * Carries plain strings and no Programme, unlike the loaded events.
     */
    data class TrackProgrammeWhenMoreLikeThisCollapsed(
        val contentId: String,
        val classification: String,
        val channelName: String,
        val alwaysLog: Boolean
    ) : PdpAnalyticsEvent()

    /**
     * Differs from the programme variant above only by the nullable dateTime.
     */
    data class TrackWatchLiveWhenMoreLikeThisCollapsed(
        val contentId: String,
        val classification: String,
        val channelName: String,
        val dateTime: String?,
        val alwaysLog: Boolean
    ) : PdpAnalyticsEvent()

    data class DoMoreLikeThisAnalytics(val programme: Programme) : PdpAnalyticsEvent()

    data class DoMyTvAnalytics(val programme: Programme) : PdpAnalyticsEvent()
}
