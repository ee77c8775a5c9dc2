/*
 * Converts each item from the asset stream into a BasePdpUiModel with the list converter. It then
 * turns every field of that model into a show or hide call on the tracker view, and finally maps
 * the raw item to page analytics. The converted model is kept in uiModel, and isSportsContent
 * reads that field while rendering, so the model must be stored before render runs. One
 * DisposableWrapperImpl holds both the asset subscription and any tracking call started, so a
 * single stop call cancels all of them. Sports events on isSle models take a separate path that
 * swaps the time and availability rows for an air date and replay labels.
 */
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
 * Receives programme assets, renders each through the view and sends page analytics; the page's start
 * and stop calls start and stop this.
 */
class PdpPresenter(private val view: PdpContract.ProgrammeTracker,
                   private val pdpAssetObservable: Observable<Any>,
                   private val useDefaultTitle: Boolean,
                   private val anyAssetToBasePdpUiModelConverter: ListConverter<Any, BasePdpUiModel>,
                   private val analyticsTrackUseCase: UseCase<Completable, TrackAnalyticsUseCase.Params>
) : PdpContract.ProgrammeClickListener {

    /**
     * Latest converted model; it is null until the first asset arrives and is replaced on every
     * emission.
     */
    private var uiModel: BasePdpUiModel? = null
    private val disposables = DisposableWrapperImpl()

    /**
     * Each call adds another subscription; earlier ones stay active until stop clears
     * them.
     */
    override fun start() {
        subscribeToAssets()
    }

    override fun stop() {
        disposables.clear()
    }

    private fun subscribeToAssets() {
        disposables.add(pdpAssetObservable
                .subscribe(Consumer {
                    // Stored before rendering because isSportsContent reads this field, not its
                    // argument.
                    uiModel = anyAssetToBasePdpUiModelConverter.map(it)
                    renderUiModel(uiModel)
                    // Tracking gets the raw asset, not the converted model, and runs only after
                    // every view call for that asset has been made.
                    trackPage(it)
                }))
    }

    /**
     * Builds its analytics payload with a new AssetAnalyticsMapper on every call, so nothing is
     * cached between assets.
     */
    fun trackPage(anyAsset: Any) {
        // Throws ClassCastException unless the mapper returns a TrackPageData for this asset.
        val trackPage = AssetAnalyticsMapper().map(anyAsset) as AnalyticsTrackAction.TrackPageData
        val infoMap = trackPage.analyticsTrackingData.additionalTags
        // A null tag map, or a missing or null KEY_SHOW_TITLE entry, skips tracking entirely and
        // no other event is sent.
        if (infoMap != null && infoMap[AnalyticsKey.KEY_SHOW_TITLE] != null) {
            // Runs on the io scheduler and is kept in disposables so stop cancels it.
            disposables.add(analyticsTrackUseCase.execute(TrackAnalyticsUseCase.Params(trackPage))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {}))
        }
    }

    private fun renderUiModel(model: BasePdpUiModel?) {
        // A null model makes no show or hide call at all.
        model ?: return
        // Most rows follow this pattern: a non-blank value calls the show method, and null or
        // blank calls the matching hide method. For example, a title of "  " calls hideTitle.
        model.title.takeUnless { it.isNullOrBlank() }?.let { view.showTitle(it) } ?: view.hideTitle()
        model.description.takeUnless { it.isNullOrBlank() }?.let { view.showDescription(it) } ?: view.hideDescription()
        // Unlike the rows around it, this has no hide call, so a blank landscape URL makes no view
        // call at all; the channel logo below works the same way.
        model.assetLandscapeImageUrl.takeUnless { it.isNullOrBlank() }?.let { view.showMainImage(it) }

        // Portrait posters pass false and landscape posters pass true; a blank classification
        // skips showPackshotImage entirely.
        model.classification.takeUnless { it.isNullOrBlank() }?.let {
            if (StylesheetReader.isPdpPosterPortrait(it)) {
                model.assetPortraitImageUrl.takeUnless { image -> image.isNullOrBlank() }?.let { image -> view.showPackshotImage(image, false) }
            } else {
                model.assetLandscapeImageUrl.takeUnless { image -> image.isNullOrBlank() }?.let { image -> view.showPackshotImage(image, true) }
            }

        }

        // useDefaultTitle picks the dark logo template when true and the light one when false.
        if (useDefaultTitle) {
            model.darkChannelLogoUrlTemplate.takeUnless { it.isNullOrBlank() }?.let { view.showChannelLogo(it) }
        } else {
            model.lightChannelLogoUrlTemplate.takeUnless { it.isNullOrBlank() }?.let { view.showChannelLogo(it) }
        }

        // Null and false both go to hidePlayIcon.
        model.shouldShowPlayButton.takeIf { it == true }?.let { view.showPlayIcon() } ?: view.hidePlayIcon()
        // Zero counts as a rating; null or negative goes to hideStarRating.
        model.starRating?.takeIf { it >= 0 }?.let { view.showStarRating(it) } ?: view.hideStarRating()

        model.durationTxt.takeUnless { it.isNullOrBlank() }?.let { view.showDuration(it) } ?: view.hideDuration()
        // Null or blank cast text goes to hideSeasons.
        model.cast.takeUnless { it.isNullOrBlank() }?.let { view.showSeasons(it) } ?: view.hideSeasons()
        model.yearOfRelease.takeUnless { it.isNullOrBlank() }?.let { view.showYearOfRelease(it) } ?: view.hideYearOfRelease()
        model.ageRatingTxt.takeUnless { it.isNullOrBlank() }?.let { view.showAgeRating(it) } ?: view.hideAgeRating()
        model.liveStatusTxt.takeUnless { it.isNullOrBlank() }?.let { view.showLiveStatus(it) } ?: view.hideLiveStatus()
        model.ratingPercentage.takeUnless { it.isNullOrBlank() }?.let { view.showStarring(it) } ?: view.hideStarring()
        model.ratingIconUrl.takeUnless { it.isNullOrBlank() }?.let { view.showGenre(it) } ?: view.hideGenre()
        // Percentage and logo are shown together, and a blank seasonsAsString calls
        // hideRottenTomatoes instead; episodesAsString goes to the logo call without any blank
        // check.
        model.seasonsAsString.takeUnless { it.isNullOrBlank() }?.let {
            view.showRottenTomatoesPercentage(it)
            view.showRottenTomatoesLogo(model.episodesAsString)
        } ?: view.hideRottenTomatoes()

        // Non-sports models always hide the air date and use the plain time and availability rows;
        // only sports events on isSle models can show an air date.
        if (isSportsContent(model)) {
            sportsEventMediaTrackingActions(model)
        } else {
            view.hideAirDate()
            val preTimeInfo = model.preTimeInfo
            val timeInfo = model.timeInfo

            preTimeInfo.takeUnless { it.isNullOrBlank() }?.let { view.showPreTimeInfo(it) } ?: view.hidePreTimeInfo()
            timeInfo.takeUnless { it.isNullOrBlank() }?.let { view.showTimeInfo(it) } ?: view.hideTimeInfo()
            // The clock shows only when the flag is set and at least one time string is non-blank.
            // For example, showTimeInfoClock true with preTimeInfo "" and timeInfo null calls
            // hideTimeInfoClock.
            if (model.showTimeInfoClock && (!preTimeInfo.isNullOrBlank() || !timeInfo.isNullOrBlank())) {
                view.showTimeInfoClock()
            } else {
                view.hideTimeInfoClock()
            }

            model.availability.takeUnless { it.isNullOrBlank() }?.let { view.showAvailability(it) } ?: view.hideAvailability()
        }

        // For isSle models the channel name is never sent; hideChannelName always runs.
        if (!model.isSle) {
            model.channelName.takeUnless { it.isNullOrBlank() }?.let { view.showChannelName(it) } ?: view.hideChannelName()
        } else {
            view.hideChannelName()
        }

        if (model.showWatchNowButton) {
            view.showWatchNowButton()
        } else {
            view.hideWatchNowButton()
        }

        if (model.showWatchlistButton) {
            view.showWatchlistButton()
        } else {
            view.hideWatchlistButton()
        }

        // Called last, after every row's show or hide call has been made.
        view.styleDetailsRow()
    }

    /**
     * Checks the stored uiModel's classification rather than the argument's; both are the same
     * object when this is called from the asset subscription.
     */
    private fun isSportsContent(model: BasePdpUiModel): Boolean {
        return model.isSle && uiModel?.classification == EventCategory.SPORTS.label
    }

    private fun sportsEventMediaTrackingActions(model: BasePdpUiModel) {
        // With an air date, the time, clock and availability rows are hidden first, and the event
        // stage then picks at most one extra row. Without an air date, the code runs the same
        // plain layout used for non-sports content.
        if (!model.airDate.isNullOrBlank()) {
            view.hidePreTimeInfo()
            view.hideTimeInfoClock()
            view.hideTimeInfo()
            view.hideAvailability()
            model.airDate?.let { view.showAirDate(it) }
            when {
                // A REPLAY stage with blank availability does not stop here; it falls through to
                // the preTimeInfo branch.
                model.eventStage == EventStatus.REPLAY.label && !model.availability.isNullOrBlank() -> {
                    model.availability?.let {
                        view.showAvailability(it)
                    }
                }
                model.eventStage == EventStatus.CONCLUDED.label -> {
                    view.showReplayLabel(R.array.pdp_nbcu_replay_available_soon)
                }
                model.eventStage == EventStatus.EXPIRED.label -> {
                    view.showReplayLabelWithIcon(R.array.pdp_nbcu_no_replay_available, R.drawable.ic_replay_unavailable_white)
                }
                // The view calls happen while this condition is evaluated, and the branch body is
                // empty; a null preTimeInfo shows no time text. For example, stage CANCELLED with
                // preTimeInfo "Mon" calls showDelayedOrCancelledTimeInfo("Mon", "").
                model.preTimeInfo?.let {
                    if (model.eventStage == EventStatus.DELAYED.name) {
                        // A null timeInfo is sent as an empty string.
                        view.showDelayedOrCancelledTimeInfo(it, model.timeInfo ?: "")
                    } else if (model.eventStage == EventStatus.CANCELLED.label) {
                        view.showDelayedOrCancelledTimeInfo(it, "")
                    } else {
                        view.showEventTimeInfo(it, model.timeInfo ?: "")
                    }
                } != null -> {
                }
            }
        } else {
            view.hideAirDate()
            val preTimeInfo = model.preTimeInfo
            val timeInfo = model.timeInfo

            preTimeInfo.takeUnless { it.isNullOrBlank() }?.let { view.showPreTimeInfo(it) } ?: view.hidePreTimeInfo()
            timeInfo.takeUnless { it.isNullOrBlank() }?.let { view.showTimeInfo(it) } ?: view.hideTimeInfo()
            if (model.showTimeInfoClock && (!preTimeInfo.isNullOrBlank() || !timeInfo.isNullOrBlank())) {
                view.showTimeInfoClock()
            } else {
                view.hideTimeInfoClock()
            }

            model.availability.takeUnless { it.isNullOrBlank() }?.let { view.showAvailability(it) } ?: view.hideAvailability()
        }
    }
}
