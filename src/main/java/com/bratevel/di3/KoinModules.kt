/*
 * Builds a Koin module of singletons for homepage analytics: HomepageTracker receives the tracking
 * use case and four mappers, each resolved by type through get().
 */
package com.bratevel.di3

import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.domain.analytics.usecase.TrackAnalyticsUseCase
import com.bratevel.ui.homepage.tracking.HomepageDataMapper
import com.bratevel.ui.homepage.tracking.HomepageTracker
import com.bratevel.ui.homepage.tracking.LinkDataMapper
import com.bratevel.ui.homepage.tracking.RailScrollEndMapper
import com.bratevel.ui.homepage.tracking.TileClickedMapper
import org.koin.dsl.module

/**
 * With override = true, these definitions may replace earlier ones of the same type.
 */
val module = module(override = true) {

    single<TrackAnalyticsUseCase> {
        // The data-layer AnalyticsTracker wraps the imported AnalyticsTracker, whose constructor
        // argument is resolved from the container.
        TrackAnalyticsUseCase(
                analyticsServiceRepository = com.selnelix.data.analytics.AnalyticsTracker(
                        analyticsHandler = AnalyticsTracker(get())
                )
        )
    }

    single<HomepageTracker> {
        // No coroutine dispatcher is declared in this module, so another loaded module has to
        // provide one for get() to resolve.
        HomepageTracker(
                analyticsTrackUseCase = get(),
                homepageDataToAnalyticsDataMapper = get(),
                railEndDataToAnalyticsDataMapper = get(),
                tileDataToAnalyticsDataMapper = get(),
                linkDataToAnalyticsDataMapper = get(),
                coroutineDispatcher = get()
        )
    }

    single { HomepageDataMapper() }
    single { RailScrollEndMapper() }
    single { LinkDataMapper() }
    single { TileClickedMapper() }

}
