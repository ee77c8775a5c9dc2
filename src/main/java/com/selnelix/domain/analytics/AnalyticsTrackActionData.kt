/*
 * Carries the fields of one action event, which the use case passes unchanged to the repository's
 * trackAction.
 */
package com.selnelix.domain.analytics

data class AnalyticsTrackActionData(
    val actionType: AnalyticsEvent,
    val sections: List<String>,
    val siteSection: String,
    val pageType: PageName,
    val trackAction: Map<AnalyticsKey, String>
)
