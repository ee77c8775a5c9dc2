/*
 * Declares the two calls that record analytics: one for a user action and one for a page view.
 */
package com.selnelix.domain.analytics.repository

import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.PageName

interface AnalyticsServiceRepository {
    fun trackAction(actionType: AnalyticsEvent,
                    sections: List<String>,
                    siteSection: String,
                    pageType: PageName,
                    trackAction: Map<AnalyticsKey, String>)

    /**
     * Unlike the page data class, both tag maps here are non-null, so an implementation need not
     * check for null.
     */
    fun trackPage(sections: List<String>,
                  siteSection: String,
                  pageName: String,
                  pageType: PageName,
                  additionalTags: Map<AnalyticsKey, String>,
                  additionalMixedCaseTags: Map<AnalyticsKey, String>)
}
