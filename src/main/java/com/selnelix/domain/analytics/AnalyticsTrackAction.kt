package com.selnelix.domain.analytics

/**
 * The two event kinds that TrackAnalyticsUseCase dispatches on, each wrapping its own payload.
 */
sealed class AnalyticsTrackAction {
    data class TrackAction(val analyticsTrackingData: AnalyticsTrackActionData) : AnalyticsTrackAction()
    data class TrackPage(val analyticsTrackingData: AnalyticsTrackPageData) : AnalyticsTrackAction()
}
