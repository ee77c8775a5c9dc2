/*
 * Implements the analytics repository by passing every page and action tracking call unchanged to
 * an injected AnalyticsHandler.
 */
package com.selnelix.data.analytics

import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.PageName
import com.selnelix.domain.analytics.repository.AnalyticsServiceRepository

class AnalyticsTracker(private val analyticsHandler: AnalyticsHandler) :
    AnalyticsServiceRepository {

    /**
     * All six arguments go to the handler in the same order, including both tag maps, and its
     * result is returned as is.
     */
    override fun trackPage(
        sections: List<String>,
        siteSection: String,
        pageName: String,
        pageType: PageName,
        additionalTags: Map<AnalyticsKey, String>,
        additionalMixedCaseTags: Map<AnalyticsKey, String>
    ) = analyticsHandler.trackPage(
        sections,
        siteSection,
        pageName,
        pageType,
        additionalTags,
        additionalMixedCaseTags
    )

    /**
     * The map named trackAction becomes the handler's last argument.
     */
    override fun trackAction(
        actionType: AnalyticsEvent,
        sections: List<String>,
        siteSection: String,
        pageType: PageName,
        trackAction: Map<AnalyticsKey, String>
    ) = analyticsHandler.trackAction(actionType, sections, siteSection, pageType, trackAction)
}
