package com.selnelix.downloads.offline

import com.selnelix.analytics.AnalyticsPathHelper
import com.selnelix.analytics.events.ContentSource
import com.selnelix.domain.analytics.AnalyticsAction
import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsLabel
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackActionData
import com.selnelix.domain.analytics.entity.PageType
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
                listOf(PageType.KIDS.value, PageType.HOME.value),
                PageType.KIDS.value,
                PageType.HOME,
                buildAnalyticsMap()
            )
        )
    }

    private fun buildAnalyticsMap(): Map<AnalyticsKey, String> {
        // The map holds exactly two keys: link details and online status.
        val map = HashMap<AnalyticsKey, String>()
        analyticsPathHelper
            .append(
                ContentSource.DOWNLOADS.label
            )
            .appendSeparator()
            .append(PageType.HOME.value)
            .appendSeparator()
            .appendSeparator()
            .append(AnalyticsLabel.GO_TO_DOWNLOADS.label)
            .appendSeparator()
            .append(AnalyticsAction.CLICK.action)

        map[AnalyticsKey.KEY_LINK_DETAILS] = analyticsPathHelper.toString()
        // Records whether the app is currently online or offline.
        map[AnalyticsKey.KEY_ONLINE_STATUS] = analyticsHelper.onlineOrOffline
        return map
    }
}
