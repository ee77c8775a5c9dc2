/*
 * Checks that the analytics use case sends action data to the repository's trackAction and page
 * data to trackPage, with each execute completing and each call recorded as a string.
 */
package com.selnelix.domain.analytics.usecase

import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackActionData
import com.selnelix.domain.analytics.AnalyticsTrackPageData
import com.selnelix.domain.analytics.PageName
import com.selnelix.domain.analytics.repository.AnalyticsServiceRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackAnalyticsUseCaseTest {

    /**
     * Each fake repository call appends one line here, so the final assert checks both which call
     * ran and the order of the calls.
     */
    private val calls = mutableListOf<String>()

    private val useCase = TrackAnalyticsUseCase(object : AnalyticsServiceRepository {
        override fun trackAction(actionType: AnalyticsEvent, sections: List<String>, siteSection: String,
                                 pageType: PageName, trackAction: Map<AnalyticsKey, String>) {
            calls += "action $actionType $sections $siteSection"
        }

        override fun trackPage(sections: List<String>, siteSection: String, pageName: String, pageType: PageName,
                               additionalTags: Map<AnalyticsKey, String>,
                               additionalMixedCaseTags: Map<AnalyticsKey, String>) {
            calls += "page $pageName $sections $additionalTags $additionalMixedCaseTags"
        }
    })

    @Test
    fun sendsActionsAndPagesToTheirOwnRepositoryCall() {
        useCase.execute(TrackAnalyticsUseCase.Params(AnalyticsTrackAction.TrackActionData(
            AnalyticsTrackActionData(AnalyticsEvent.CUE_UP_CLICK, listOf("home"), "home", PageName.DETAILS, mapOf())
        ))).test().assertComplete()
        // Only sections and pageName are set. The expected line shows both tag maps arriving
        // empty, printed as {} {}.
        useCase.execute(TrackAnalyticsUseCase.Params(AnalyticsTrackAction.TrackPageData(
            AnalyticsTrackPageData(sections = listOf("movies"), pageName = "movies")
        ))).test().assertComplete()

        // The action line keeps the event name, sections and site section. The page line keeps the
        // page name, the sections and the two maps.
        assertEquals(listOf("action CUE_UP_CLICK [home] home", "page movies [movies] {} {}"), calls)
    }
}
