/*
 * Checks that the TV guide listings interactor emits Singles of listings over time, fetching once
 * through a repo from the factory and serving later Singles from the TvGuideListingsStore. A
 * TestScheduler replaces the computation scheduler, so time is advanced by hand.
 */
package com.selnelix.domain.tvguide.usecase

import com.selnelix.datalayer.tvguide.TvGuideListingsStore
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepo
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepoFactory
import com.selnelix.domain.tvguide.model.TvGuideListingData
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.TimeUnit

class TvGuideListingsInteractorTest {

    private val scheduler = TestScheduler()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun fetchesListingsOnceAndServesThemFromTheStoreWhileFresh() {
        // Set before execute, so the interactor's timed work is scheduled on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val listings = ArrayList<TvGuideListingData>()
        val requests = mutableListOf<String>()
        val factory = object : TvGuideListingsRepoFactory {
            override fun createListingsRepo() = object : TvGuideListingsRepo {
                override fun fetchListings(endpoint: String, sectionNavigation: String): Single<List<TvGuideListingData>> {
                    requests.add(endpoint + sectionNavigation)
                    return Single.just(listings)
                }
            }
        }
        val store = TvGuideListingsStore()
        val singles = TvGuideListingsInteractor(factory, store)
            .execute(TvGuideListingsUseCase.Params("/channels", "LIVE"))
            .test()

        scheduler.triggerActions()
        singles.values()[0].test().assertValue(listings)
        assertEquals(listOf("/channelsLIVE"), requests)
        // The cache key is the endpoint followed by the section navigation, "/channels" + "LIVE",
        // and the entry holds the same list instance.
        assertSame(listings, store.getCachedListings("/channelsLIVE")!!.tvGuideListings)

        // Sixty seconds on, a second Single arrives with the same listings, while the repo has
        // still been asked only once.
        scheduler.advanceTimeBy(60, TimeUnit.SECONDS)
        singles.assertValueCount(2)
        singles.values()[1].test().assertValue(listings)
        assertEquals(1, requests.size)
    }
}
