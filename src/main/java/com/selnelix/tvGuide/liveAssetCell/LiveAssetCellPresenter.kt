/*
 * Feeds one live-asset cell from a stream of listing data. On each emission it pushes the title,
 * time label, play icon, progress and header to the view, and a separate subscription sends the
 * sized image URL. Both subscriptions live in one CompositeDisposable: onAttach clears it and
 * subscribes for the text parts, onWidthChanged swaps only the image subscription, and onDetach
 * clears everything. Because clearing also disposes the image subscription, the image is only
 * requested again on the next width change.
 */
package com.selnelix.tvGuide.liveAssetCell

import com.selnelix.corecomponents.util.image.ImageUrls
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellContract.LiveAssetCellPresenterContract
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellContract.LiveAssetCellViewContract
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

class LiveAssetCellPresenter(
    private val view: LiveAssetCellViewContract,
    private val tvGuideListingDataObs: Observable<LiveAssetCellData>
) : LiveAssetCellPresenterContract {

    /**
     * Holds the listing subscription and the current image subscription.
     */
    private val disposables = CompositeDisposable()

    /**
     * Lets the next width change remove the previous image subscription; removing one that a clear
     * has already taken out of the composite does nothing.
     */
    private var imageDisposable: Disposable? = null

    override fun onAttach() {
        // Clearing first stops repeated attaches from stacking duplicate listing subscriptions,
        // but it also drops any image subscription.
        disposables.clear()
        disposables.add(tvGuideListingDataObs.subscribe(
            { listingData ->
                view.setTitle(listingData.title)
                applyTimeLabel(listingData.isNow, listingData.timeLeft, listingData.synopsisAvailability)
                applyPlayIcon(listingData.isNow)
                applyProgress(listingData.progress, listingData.isNow)
                applyHeader(listingData.position)
            },
            ListingErrorLogger
        ))
    }

    override fun onWidthChanged(width: Int) {
        // CompositeDisposable.remove also disposes the old subscription, so only one image
        // subscription stays active. Each call subscribes to the stream again with the new width,
        // separately from the listing subscription.
        imageDisposable?.let { disposables.remove(it) }
        imageDisposable = tvGuideListingDataObs.subscribe(
            { listingData ->
                val imageUrlWithParams = ImageUrls.appendSize(listingData.landscapeImageUrl, width)
                view.setAssetImage(imageUrlWithParams)
            },
            ImageErrorLogger
        ).also { disposables.add(it) }
    }

    override fun onDetach() {
        disposables.clear()
    }

    private fun applyProgress(progress: Int, isNow: Boolean) {
        if (isNow) {
            view.setProgress(progress)
        } else {
            view.hideProgress()
        }
    }

    private fun applyPlayIcon(isNow: Boolean) {
        if (isNow) {
            view.showPlayIcon()
        } else {
            view.hidePlayIcon()
        }
    }

    /**
     * For the current programme the label shows timeLeft; otherwise it shows synopsisAvailability
     * through the same setTime call.
     */
    private fun applyTimeLabel(isNow: Boolean, timeLeft: String, synopsisAvailability: String) {
        if (isNow) {
            view.setTime(timeLeft)
        } else {
            view.setTime(synopsisAvailability)
        }
    }

    /**
     * Position 0 gets the now header and 1 gets the next header; any other value, for example 2 or
     * -1, gets the later header.
     */
    private fun applyHeader(position: Int) {
        when (position) {
            0 -> view.showNowHeader()
            1 -> view.showNextHeader()
            else -> view.showLaterHeader()
        }
    }

    /**
     * Both loggers only write warnings, so after a failed stream the cell keeps whatever it last
     * rendered.
     */
    internal object ImageErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = logError(t)

        internal fun logError(e: Throwable) = Timber.w(e)
    }

    internal object ListingErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = logError(t)

        internal fun logError(e: Throwable) = Timber.w(e)
    }
}
