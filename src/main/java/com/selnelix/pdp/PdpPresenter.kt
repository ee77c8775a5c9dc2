package com.selnelix.pdp

import com.selnelix.analytics.mapping.AssetAnalyticsMapper
import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.corecomponents.data.model.EventCategory
import com.selnelix.corecomponents.data.model.EventStatus
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.usecase.TrackAnalyticsUseCase
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.UseCase
import com.selnelix.util.StylesheetReader
import de.sky.online.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Receives programme assets, renders each through the view and sends page analytics; primary and
 * secondary clicks start and stop this.
 */
class PdpPresenter(private val view: PdpContract.ProgrammeTracker,
                   private val pdpAssetObservable: Observable<Any>,
                   private val useDefaultTitle: Boolean,
                   private val anyAssetToBasePdpUiModelConverter: ListConverter<Any, BasePdpUiModel>,
                   private val analyticsTrackUseCase: UseCase<Completable, TrackAnalyticsUseCase.Params>
) : PdpContract.ProgrammeClickListener {

    /**
     * isSportsContent reads this field, so it must hold the current model before renderUiModel
     * runs.
     */
    private var uiModel: BasePdpUiModel? = null
    private val disposables = DisposableWrapperImpl()

    /**
     * Each call adds another subscription; earlier ones stay active until onSecondaryClick clears
     * them.
     */
    override fun onPrimaryClick() {
        subscribeToAssets()
    }

    override fun onSecondaryClick() {
        // Disposes the asset subscription and any analytics call still in flight.
        disposables.clear()
    }

    private fun subscribeToAssets() {
        disposables.add(pdpAssetObservable
                .subscribe(Consumer {
                    // Assigned before rendering because isSportsContent reads this field rather
                    // than its argument.
                    uiModel = anyAssetToBasePdpUiModelConverter.map(it)
                    renderUiModel(uiModel)
                    trackPage(it)
                }))
    }

    fun trackPage(anyAsset: Any) {
        // Throws ClassCastException unless the mapper returns a TrackPageData for this asset.
        val trackPage = AssetAnalyticsMapper().map(anyAsset) as AnalyticsTrackAction.TrackPageData
        val infoMap = trackPage.analyticsTrackingData.additionalTags
        // Nothing is sent unless the mapped properties include a show title.
        if (infoMap != null && infoMap[AnalyticsKey.KEY_SHOW_TITLE] != null) {
            // Runs on the io scheduler and is kept in disposables so onSecondaryClick cancels it.
            disposables.add(analyticsTrackUseCase.execute(TrackAnalyticsUseCase.Params(trackPage))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {}))
        }
    }

    private fun renderUiModel(model: BasePdpUiModel?) {
        // A null model leaves the view untouched.
        model ?: return
        // A non-blank value goes to the first call; null or blank takes the elvis fallback, so a
        // missing field still reports through its fallback.
        model.title.takeUnless { it.isNullOrBlank() }?.let { view.trackScreen(it) } ?: view.trackStart()
        model.description.takeUnless { it.isNullOrBlank() }?.let { view.trackLabel(it) } ?: view.trackFinish()
        // No fallback here: a blank landscape URL skips the call.
        model.assetLandscapeImageUrl.takeUnless { it.isNullOrBlank() }?.let { view.trackCategory(it) }

        // Portrait posters pass false and landscape posters pass true; a blank classification
        // skips trackToggle entirely.
        model.classification.takeUnless { it.isNullOrBlank() }?.let {
            if (StylesheetReader.isPdpPosterPortrait(it)) {
                model.assetPortraitImageUrl.takeUnless { image -> image.isNullOrBlank() }?.let { image -> view.trackToggle(image, false) }
            } else {
                model.assetLandscapeImageUrl.takeUnless { image -> image.isNullOrBlank() }?.let { image -> view.trackToggle(image, true) }
            }

        }

        // True selects the dark logo template, false the light one.
        if (useDefaultTitle) {
            model.darkChannelLogoUrlTemplate.takeUnless { it.isNullOrBlank() }?.let { view.trackAction(it) }
        } else {
            model.lightChannelLogoUrlTemplate.takeUnless { it.isNullOrBlank() }?.let { view.trackAction(it) }
        }

        // Null and false both go to trackLoad.
        model.shouldShowPlayButton.takeIf { it == true }?.let { view.trackReady() } ?: view.trackLoad()
        // Zero counts as a rating; null or negative goes to trackOk.
        model.starRating?.takeIf { it >= 0 }?.let { view.trackProgress(it) } ?: view.trackOk()

        model.durationTxt.takeUnless { it.isNullOrBlank() }?.let { view.trackSource(it) } ?: view.trackCancel()
        // Null or blank cast text goes to trackRetry.
        model.cast.takeUnless { it.isNullOrBlank() }?.let { view.trackTarget(it) } ?: view.trackRetry()
        model.yearOfRelease.takeUnless { it.isNullOrBlank() }?.let { view.trackTitle(it) } ?: view.trackNext()
        model.ageRatingTxt.takeUnless { it.isNullOrBlank() }?.let { view.trackError(it) } ?: view.trackDismiss()
        model.liveStatusTxt.takeUnless { it.isNullOrBlank() }?.let { view.trackSection(it) } ?: view.trackBack()
        model.ratingPercentage.takeUnless { it.isNullOrBlank() }?.let { view.trackNextWith(it) } ?: view.trackEnd()
        model.ratingIconUrl.takeUnless { it.isNullOrBlank() }?.let { view.trackOkWith(it) } ?: view.trackRefresh()
        // Episodes are sent only together with seasons, and without their own blank check.
        model.seasonsAsString.takeUnless { it.isNullOrBlank() }?.let {
            view.trackMessage(it)
            view.trackStartWith(model.episodesAsString)
        } ?: view.trackBuffer()

        // The sports path needs both isSle and the SPORTS classification label.
        if (isSportsContent(model)) {
            sportsEventMediaTrackingActions(model)
        } else {
            view.trackCollapse()
            val preTimeInfo = model.preTimeInfo
            val timeInfo = model.timeInfo

            preTimeInfo.takeUnless { it.isNullOrBlank() }?.let { view.trackRetryWith(it) } ?: view.trackOpen()
            timeInfo.takeUnless { it.isNullOrBlank() }?.let { view.trackDismissWith(it) } ?: view.trackClose()
            if (model.showTimeInfoClock && (!preTimeInfo.isNullOrBlank() || !timeInfo.isNullOrBlank())) {
                view.trackPlay()
            } else {
                view.trackPause()
            }

            model.availability.takeUnless { it.isNullOrBlank() }?.let { view.trackFinishWith(it) } ?: view.trackExpand()
        }

        // For isSle models the channel name is never sent; trackReset always runs.
        if (!model.isSle) {
            model.channelName.takeUnless { it.isNullOrBlank() }?.let { view.trackCancelWith(it) } ?: view.trackReset()
        } else {
            view.trackReset()
        }

        if (model.showWatchNowButton) {
            view.trackReplay()
        } else {
            view.trackShare()
        }

        if (model.showWatchlistButton) {
            view.trackResume()
        } else {
            view.trackStop()
        }

        // Always the final call, after every field above.
        view.trackSkip()
    }

    private fun isSportsContent(model: BasePdpUiModel): Boolean {
        // Uses the stored uiModel; when called from the subscriber it is the same object as model.
        return model.isSle && uiModel?.classification == EventCategory.SPORTS.label
    }

    private fun sportsEventMediaTrackingActions(model: BasePdpUiModel) {
        // A blank air date falls back to the same sequence as non-sports content.
        if (!model.airDate.isNullOrBlank()) {
            // These are the fallbacks the non-sports path emits for empty times and availability,
            // sent unconditionally before the air date.
            view.trackOpen()
            view.trackPause()
            view.trackClose()
            view.trackExpand()
            model.airDate?.let { view.trackBackWith(it) }
            when {
                // REPLAY with blank availability matches neither of the next two stages and
                // reaches the preTimeInfo branch.
                model.eventStage == EventStatus.REPLAY.label && !model.availability.isNullOrBlank() -> {
                    model.availability?.let {
                        view.trackFinishWith(it)
                    }
                }
                model.eventStage == EventStatus.CONCLUDED.label -> {
                    view.trackIndex(R.array.pdp_nbcu_replay_available_soon)
                }
                model.eventStage == EventStatus.EXPIRED.label -> {
                    view.trackSeek(R.array.pdp_nbcu_no_replay_available, R.drawable.ic_replay_unavailable_white)
                }
                // The calls run while this condition is evaluated and the branch body is empty; a
                // null preTimeInfo emits nothing.
                model.preTimeInfo?.let {
                    if (model.eventStage == EventStatus.DELAYED.name) {
                        // A missing timeInfo is sent as an empty string.
                        view.trackPair(it, model.timeInfo ?: "")
                    } else if (model.eventStage == EventStatus.CANCELLED.label) {
                        // Cancelled events always get an empty second value.
                        view.trackPair(it, "")
                    } else {
                        view.trackEvent(it, model.timeInfo ?: "")
                    }
                } != null -> {
                }
            }
        } else {
            view.trackCollapse()
            val preTimeInfo = model.preTimeInfo
            val timeInfo = model.timeInfo

            preTimeInfo.takeUnless { it.isNullOrBlank() }?.let { view.trackRetryWith(it) } ?: view.trackOpen()
            timeInfo.takeUnless { it.isNullOrBlank() }?.let { view.trackDismissWith(it) } ?: view.trackClose()
            if (model.showTimeInfoClock && (!preTimeInfo.isNullOrBlank() || !timeInfo.isNullOrBlank())) {
                view.trackPlay()
            } else {
                view.trackPause()
            }

            model.availability.takeUnless { it.isNullOrBlank() }?.let { view.trackFinishWith(it) } ?: view.trackExpand()
        }
    }
}
