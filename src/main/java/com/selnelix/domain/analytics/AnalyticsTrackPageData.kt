/*
 * Carries one page view, with a default for every field, so callers set only what they need.
 */
package com.selnelix.domain.analytics

data class AnalyticsTrackPageData(
    val sections: List<String> = listOf(),
    val siteSection: String = "",
    val pageName: String = "",
    val pageType: PageName = PageName.DETAILS,
    val additionalTags: Map<AnalyticsKey, String>? = null,
    val additionalMixedCaseTags: Map<AnalyticsKey, String>? = null
)
