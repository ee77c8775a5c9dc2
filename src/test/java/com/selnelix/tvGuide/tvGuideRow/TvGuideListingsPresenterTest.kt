/*
 * Wires a channel-row presenter to the real interactor and store. The repository records each
 * request and returns two fixed listings, and the view and navigator record what they get. onStart
 * fetches with the channel's endpoint and section navigation and shows the listings once. A click
 * opens the listing that is on now and previews the other. IO and main-thread work run on the
 * calling thread, and computation work runs only when the TestScheduler is triggered.
 */
package com.selnelix.tvGuide.tvGuideRow

import com.selnelix.datalayer.tvguide.TvGuideListingsStore
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepo
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepoFactory
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.domain.tvguide.usecase.TvGuideListingsInteractor
import com.selnelix.tvGuide.TvGuideChannelUiModel
import com.selnelix.tvGuide.TvGuideNavigator
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TvGuideListingsPresenterTest {

    /**
     * Scheduler handlers are global, so they are reset after each test.
     */
    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Fills every constructor argument by position. Only the title, the now flag and the
     * title-based image URL and id strings vary. The asserts read the title, landscapeImageUrl
     * and, through the clicks, the now flag.
     */
    private fun listing(title: String, isNow: Boolean) = TvGuideListingData(
        title, isNow, "", "", "10 mins left", "", "", "https://img/$title", "", "", title, "", 0.0, 1800.0, "4061", false,
        "", "", 40, "", "", 0, 0, 0, "", 0, 0, "", "", "programme-$title", "", ""
    )

    @Test
    fun aChannelRowShowsItsListingsAndOpensTheOneOnNow() {
        val clock = TestScheduler()
        // Work on the computation scheduler waits until clock.triggerActions() is called.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val requested = mutableListOf<String>()
        val listings = listOf(listing("news", true), listing("film", false))
        val useCase = TvGuideListingsInteractor(object : TvGuideListingsRepoFactory {
            override fun createListingsRepo() = object : TvGuideListingsRepo {
                override fun fetchListings(endpoint: String, sectionNavigation: String): Single<List<TvGuideListingData>> {
                    requested.add("$endpoint|$sectionNavigation")
                    return Single.just(listings)
                }
            }
        }, TvGuideListingsStore())
        val shown = mutableListOf<List<LiveAssetCellData>>()
        val opened = mutableListOf<String>()
        val view = object : TvGuideListingsContract.TvGuideView {
            override fun showListings(liveCellUiModel: List<LiveAssetCellData>) { shown.add(liveCellUiModel) }
            override fun hide() = Unit
        }
        val navigator = object : TvGuideNavigator {
            override fun previewListing(tvGuideListingData: TvGuideListingData) { opened.add("preview " + tvGuideListingData.title) }
            override fun openListing(tvGuideListingData: TvGuideListingData) { opened.add("open " + tvGuideListingData.title) }
        }
        // The endpoint and the last field reach the repository joined as /schedule/4061|LIVE, as
        // requested asserts.
        val channel = TvGuideChannelUiModel("logo", "logo-alt", "/schedule/4061", "4061", "LIVE")
        val presenter = TvGuideListingsPresenter(view, useCase, Observable.just(channel), navigator)

        presenter.onStart()
        clock.triggerActions()
        // Index 0 is the listing on now, so it opens. Index 1 is not on now, so it only previews.
        presenter.onItemClicked(0)
        presenter.onItemClicked(1)

        assertEquals(listOf("/schedule/4061|LIVE"), requested)
        // shown.single() fails if the row was shown more or fewer times than once.
        assertEquals(listOf("news", "film"), shown.single().map { it.title })
        assertEquals(listOf("https://img/news", "https://img/film"), shown.single().map { it.landscapeImageUrl })
        assertEquals(listOf("open news", "preview film"), opened)
    }
}
