/*
 * Drives the TV guide screen: it loads channel data through the channels use case, maps each
 * channel to a UI model and hands the list to the view. It also routes focus and selection of
 * listings. Selection first passes a time throttle, then checks login state before it chooses
 * between content, a picker dialog or startup navigation. Each subscription is handed to the
 * shared DisposableWrapper, and the view callbacks of the subscriptions run on the Android main
 * thread.
 */
package com.selnelix.tvGuide

import com.selnelix.common.DisposableWrapper
import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.tvguide.model.TvGuideChannelData
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.domain.tvguide.usecase.TvGuideChannelsUseCase
import com.selnelix.tvGuide.TvGuideContract.TvGuideView
import com.selnelix.util.StylesheetReader
import com.selnelix.util.TimeThrottle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class TvGuidePresenter(
    private val view: TvGuideView,
    private val getTvGuideChannelsUseCase: TvGuideChannelsUseCase,
    private val sectionNavigation: String,
    private val disposableWrapper: DisposableWrapper,
    private val isLoggedInUseCase: ValueSource<out Single<Boolean>>,
    private val debounceUtil: TimeThrottle
) : TvGuideContract.TvGuidePresenter {

    /**
     * The loader is hidden on both the success path and the failure path, so a load that emits or
     * fails always ends with hideLoading.
     */
    override fun loadGuide() {
        view.showLoading()
        getTvGuideChannelsUseCase.execute(TvGuideChannelsUseCase.Params(sectionNavigation))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ channels ->
                view.hideLoading()
                view.showChannels(channels.toCellList().toMutableList())
            }, {
                Timber.e(it)
                view.hideLoading()
                view.showError()
            }).also {
                // Kept in the shared wrapper together with the subscriptions made by
                // selectListing.
                disposableWrapper.add(it)
            }
    }

    /**
     * A listing with a non-empty programmeId is reported as focused; one with an empty programmeId
     * goes straight to openPdp instead.
     */
    override fun focusListing(tvGuideListingData: TvGuideListingData) {
        if (tvGuideListingData.programmeId.isNotEmpty()) {
            view.onListingFocused(tvGuideListingData)
        } else {
            view.openPdp(tvGuideListingData)
        }
    }

    /**
     * Calls the throttle rejects are dropped without any feedback. The login check runs on the io
     * scheduler and its result is handled on the main thread. For a logged-in user, a listing that
     * is empty or blocked leads to showContent and any other listing to the picker dialog; a
     * logged-out user is sent to startup. Failures of the check are only logged as warnings.
     */
    override fun selectListing(tvGuideListingData: TvGuideListingData) {
        if (debounceUtil.allow()) {
            isLoggedInUseCase.get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isLoggedIn ->
                    if (isLoggedIn) {
                        if (tvGuideListingData.isEmptyOrBlocked()) {
                            view.showContent()
                        } else {
                            view.showPickerDialog(tvGuideListingData)
                        }
                    } else {
                        view.navigateToStartup()
                    }
                }, TvGuideErrorLogger).also {
                    disposableWrapper.add(it)
                }
        }
    }

    override fun stopGuide() {
        loadGuide()
    }

    /**
     * True when programmeId is empty or when StylesheetReader.isPdpRecommendationNotPortrait
     * returns true for the listing's classification.
     */
    private fun TvGuideListingData.isEmptyOrBlocked() =
        programmeId.isEmpty() || StylesheetReader.isPdpRecommendationNotPortrait(classification)

    private fun List<TvGuideChannelData>.toCellList(): List<TvGuideChannelUiModel> = map { it.toCell() }

    /**
     * Fields are passed by position, so their order must match the parameter order of the
     * TvGuideChannelUiModel constructor.
     */
    private fun TvGuideChannelData.toCell(): TvGuideChannelUiModel = TvGuideChannelUiModel(
        channelImageUrl,
        channelImageUrlAlt,
        scheduleUrl,
        serviceKey,
        classification
    )

    /**
     * Error consumer for selectListing; it only logs a warning and leaves the view untouched,
     * unlike the error path of loadGuide.
     */
    internal object TvGuideErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = logError(t)

        internal fun logError(e: Throwable) = Timber.w(e)
    }
}
