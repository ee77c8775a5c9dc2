/*
 * Turns a stream of channel selections into listing cells for the row view and sends cell clicks
 * to the navigator. Each channel emitted after onStart starts a use-case call whose items are
 * themselves Singles, and each Single's result replaces the stored listings and is pushed to the
 * view as cells. The newest channel and the newest Single win, because each stage disposes its
 * previous subscription before subscribing again. Click positions index into the stored listings,
 * so a click resolves against whatever was last shown. onStop disposes all three subscriptions,
 * and onStart must run again to resume.
 */
package com.selnelix.tvGuide.tvGuideRow

import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.domain.tvguide.usecase.TvGuideListingsUseCase
import com.selnelix.tvGuide.TvGuideChannelUiModel
import com.selnelix.tvGuide.TvGuideNavigator
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellData
import timber.log.Timber

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TvGuideListingsPresenter(
    private val view: TvGuideListingsContract.TvGuideView,
    private val observeOnTvGuideListingsUseCase: TvGuideListingsUseCase,
    private val channelObservable: Observable<TvGuideChannelUiModel>,
    private val navigator: TvGuideNavigator
) : TvGuideListingsContract.TvGuidePresenter {

    private var channelDisposable: Disposable? = null
    private var listingsUseCaseDisposable: Disposable? = null
    private var listingsDisposable: Disposable? = null
    private var listings: List<TvGuideListingData> = emptyList()

    override fun onStart() {
        // A failure in the channel stream hides the row and is logged, and it ends that
        // subscription, so no further fetches happen until onStart subscribes again.
        channelDisposable = channelObservable.subscribe(
            { fetchListings(it.scheduleUrl, it.classification) }, {
                view.hide()
                Timber.e(it)
            }
        )
    }

    private fun fetchListings(endpoint: String, sectionNavigation: String) {
        listingsUseCaseDisposable?.dispose()
        val params = TvGuideListingsUseCase.Params(endpoint, sectionNavigation)
        // Errors from the use-case stream are only logged, which leaves the row as it was.
        listingsUseCaseDisposable = observeOnTvGuideListingsUseCase.execute(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::observeListings, ErrorLogger.instance)
    }

    private fun observeListings(singleForTvGuideListings: Single<List<TvGuideListingData>>) {
        listingsDisposable?.dispose()
        listingsDisposable = singleForTvGuideListings
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onListings,
                {
                    // A failed listings load hides the row and is not logged.
                    view.hide()
                }
            )
    }

    private fun onListings(listings: List<TvGuideListingData>) {
        // Kept so that a click position maps back to the full listing data, not just its cell.
        this.listings = listings
        view.showListings(listings.toListingCell())
    }

    override fun onStop() {
        channelDisposable?.dispose()
        listingsUseCaseDisposable?.dispose()
        listingsDisposable?.dispose()
    }

    override fun onItemClicked(position: Int) {
        listings[position].let { currentClickedListing ->
            when (currentClickedListing.isNow) {
                true -> navigator.openListing(currentClickedListing)
                false -> navigator.previewListing(currentClickedListing)
            }
        }
    }

    override fun onInfoClicked(position: Int) {
        navigator.previewListing(listings[position])
    }

    private fun List<TvGuideListingData>.toListingCell(): List<LiveAssetCellData> {
        val cells = arrayListOf<LiveAssetCellData>()

        // The list index is stored in each cell, so the third listing carries 2.
        forEachIndexed { index, tvListing ->
            with(tvListing) {
                cells.add(
                    LiveAssetCellData(
                        title,
                        isNow,
                        progress,
                        timeLeft,
                        synopsisAvailability,
                        landscapeImageUrl,
                        index
                    )
                )
            }
        }

        return cells
    }

    private class ErrorLogger<T> : Consumer<T> {
        companion object {
            val instance = ErrorLogger<Any>()
        }

        /**
         * Only passed as an error consumer, so every value that reaches it is a Throwable.
         */
        override fun accept(t: T) = logError(t as Throwable)

        private fun logError(error: Throwable) = Timber.e(error)
    }
}
