/*
 * Sends homepage analytics. Each method maps its input with the matching mapper and runs the track
 * use case in a newly launched coroutine on the injected dispatcher, so callers never wait for the
 * send. Rail-end events go out at most once per rail title for the life of this tracker, using a
 * list shared across calls.
 */
package com.bratevel.ui.homepage.tracking

import com.selnelix.domain.analytics.usecase.TrackAnalyticsUseCase
import com.bratevel.ui.homepage.viewmodel.HomepageViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomepageTracker(
    private val analyticsTrackUseCase: TrackAnalyticsUseCase,
    private val homepageDataToAnalyticsDataMapper: HomepageDataMapper,
    private val railEndDataToAnalyticsDataMapper: RailScrollEndMapper,
    private val tileDataToAnalyticsDataMapper: TileClickedMapper,
    private val linkDataToAnalyticsDataMapper: LinkDataMapper,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Titles already reported as scrolled to the end; it only grows and is checked and updated on
     * the caller's thread.
     */
    private val trackedRailTitles = mutableListOf<String>()

    fun onFocusAnalytics(homepageViewState: HomepageViewState) {
        CoroutineScope(coroutineDispatcher).launch {
            withContext(coroutineContext) {
                analyticsTrackUseCase.execute(TrackAnalyticsUseCase.Params(homepageDataToAnalyticsDataMapper.map(homepageViewState)))
            }
        }
    }

    fun onRailEndAnalytics(railTitle: String) {
        if (!trackedRailTitles.contains(railTitle)) {
            CoroutineScope(coroutineDispatcher).launch {
                withContext(coroutineContext) {
                    analyticsTrackUseCase.execute(TrackAnalyticsUseCase.Params(railEndDataToAnalyticsDataMapper.map(railTitle)))
                }
            }
            // Added right after launching, not after the send finishes, so a send that fails is
            // not retried for this title.
            trackedRailTitles.add(railTitle)
        }
    }

    fun onTileClickedAnalytics(tileClickedData: TileClickedData) {
        CoroutineScope(coroutineDispatcher).launch {
            withContext(coroutineContext) {
                analyticsTrackUseCase.execute(TrackAnalyticsUseCase.Params(tileDataToAnalyticsDataMapper.map(tileClickedData)))
            }
        }
    }

    fun onLinkClickedAnalytics(linkClickedData: LinkClickedData) {
        CoroutineScope(coroutineDispatcher).launch {
            withContext(coroutineContext) {
                analyticsTrackUseCase.execute(TrackAnalyticsUseCase.Params(linkDataToAnalyticsDataMapper.map(linkClickedData)))
            }
        }
    }

}
