/*
 * Turns a rail title into a rail-scroll-end analytics action for the home page, whose only
 * parameter is the rail key.
 */
package com.bratevel.ui.homepage.tracking

import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackActionData
import com.selnelix.domain.analytics.PageName.HOME
import com.selnelix.domain.analytics.PageName.NOWTV

class RailScrollEndMapper : AnalyticsMapper<String>() {

    override fun map(toBeTransformed: String): AnalyticsTrackAction {
        return AnalyticsTrackAction.TrackActionData(
            AnalyticsTrackActionData(
                AnalyticsEvent.RAIL_SCROLL_END,
                listOf(HOME.pageName),
                NOWTV.pageName + ":" + HOME.pageName,
                HOME,
                buildRailParams(toBeTransformed)
            )
        )
    }

    private fun buildRailParams(railTitle: String): Map<AnalyticsKey, String> {
        return hashMapOf<AnalyticsKey, String>().apply {
            // The title goes through normalizeKey before it is stored, so the event never carries
            // the raw title.
            this[AnalyticsKey.KEY_RAIL] = normalizeKey(railTitle)
        }
    }
}
