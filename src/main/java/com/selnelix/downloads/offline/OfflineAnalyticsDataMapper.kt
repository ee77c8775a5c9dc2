/*
 * Produces the analytics action for a downloads click made from the offline screen. It is a
 * track-action record for the MY_DOWNLOADS_CLICK event that carries the Kids and Home page names
 * and a two-entry map. get() delegates to createOfflineScreenData, which rebuilds that map on
 * every call from the path helper and the environment name provider.
 */
package com.selnelix.downloads.offline

import com.selnelix.analytics.AnalyticsPathHelper
import com.selnelix.analytics.events.ContentSource
import com.selnelix.domain.analytics.AnalyticsAction
import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsLabel
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackActionData
import com.selnelix.domain.analytics.PageName
import com.selnelix.domain.convert.ValueProvider
import com.selnelix.util.EnvironmentNameProvider

class OfflineAnalyticsDataMapper(
    private val analyticsPathHelper: AnalyticsPathHelper,
    private val analyticsHelper: EnvironmentNameProvider
) : ValueProvider<AnalyticsTrackAction>() {
    override fun get(): AnalyticsTrackAction {
        return createOfflineScreenData()
    }

    fun createOfflineScreenData(): AnalyticsTrackAction {
        return AnalyticsTrackAction.TrackActionData(
            AnalyticsTrackActionData(
                AnalyticsEvent.MY_DOWNLOADS_CLICK,
                listOf(PageName.KIDS.pageName, PageName.HOME.pageName),
                PageName.KIDS.pageName,
                PageName.HOME,
                buildAnalyticsMap()
            )
        )
    }

    private fun buildAnalyticsMap(): Map<AnalyticsKey, String> {
        val map = HashMap<AnalyticsKey, String>()
        // Segments are appended to the helper held in the constructor field, so every call writes
        // to the same instance. The two consecutive addSeparator calls leave an empty slot between
        // the Home page name and the go-to-downloads label.
        analyticsPathHelper
            .append(
                ContentSource.DOWNLOADS.label
            )
            .addSeparator()
            .append(PageName.HOME.pageName)
            .addSeparator()
            .addSeparator()
            .append(AnalyticsLabel.GO_TO_DOWNLOADS.label)
            .addSeparator()
            .append(AnalyticsAction.CLICK.action)

        // The link-details value is whatever the helper's toString() yields after the appends
        // above.
        map[AnalyticsKey.KEY_LINK_DETAILS] = analyticsPathHelper.toString()
        // The online-status entry carries the environment name rather than a connectivity result.
        map[AnalyticsKey.KEY_ONLINE_STATUS] = analyticsHelper.environmentName
        return map
    }
}
