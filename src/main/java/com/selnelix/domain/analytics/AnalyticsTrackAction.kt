/*
 * Wraps either an action event or a page view, so one use case can route each to its own
 * repository call.
 */
package com.selnelix.domain.analytics

sealed class AnalyticsTrackAction {
    data class TrackActionData(val analyticsTrackingData: AnalyticsTrackActionData) : AnalyticsTrackAction()
    data class TrackPageData(val analyticsTrackingData: AnalyticsTrackPageData) : AnalyticsTrackAction()
}
