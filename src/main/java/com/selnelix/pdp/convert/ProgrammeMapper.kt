/*
 * Converts a single live event into the product-details UI model. Display fields come from the
 * event's programme, while stage, time info and air date come from the event itself. The stage
 * string, compared against EventStatus labels, sets three button and clock flags and decides
 * whether the availability text is kept. The play button and isSle are fixed to true for every
 * event.
 */
package com.selnelix.pdp.convert

import com.selnelix.common.tile.PercentFormat
import com.selnelix.corecomponents.data.model.EventStatus
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model2.SingleLiveEvent
import com.selnelix.pdp.BasePdpUiModel
import java.util.Locale

class ProgrammeMapper : ListConverter<SingleLiveEvent, BasePdpUiModel>() {
    override fun map(source: SingleLiveEvent): BasePdpUiModel {
        return toPdpModel(source)
    }

    fun toPdpModel(toBeTransformed: SingleLiveEvent): BasePdpUiModel {
        // The programme may be null. Then every programme-derived value below is null, while
        // stage, time info and air date are still filled from the event.
        val it = toBeTransformed.programme
        val liveState = toBeTransformed.eventStage
        val timeInfo = toBeTransformed.timeInfo?.preTimeInfo
        val timeLeft = toBeTransformed.timeInfo?.timeInfo
        val onTime = toBeTransformed.airDate
        val showPlayButton = true
        val title = it?.title
        val synopsis = it?.description
        val landscapeImageUrl = it?.landscapeImageUrl
        val portraitImageUrl = it?.portraitImageUrl
        val ageRating = it?.classification
        val channelLogoUrlDark = it?.channelLogoUrlDark
        val channelLogoUrlLight = it?.channelLogoUrlLight
        val progress = it?.progress
        val rating = it?.rating
        val duration = it?.duration
        val year = it?.yearOfRelease
        val certification = it?.certification
        val isSubtitlesAvailable = it?.subtitlesAvailable
        val rottenTomatoesFilteredRatingValue = PercentFormat.appendPercent(it?.rottenTomatoesFilteredRatingPercentage)
        val ratingValue = PercentFormat.appendPercent(it?.ratingPercentage)
        val ratingImageUrl = it?.ratingIconUrl
        val cast = it?.cast.limitToFirstThree()
        // The availability text is filtered by stage before the watchlist check below, so that
        // check only ever sees text that survived the filter.
        val availabilityTxt = it?.availabilityTxt.filterByState(liveState)
        val genres = it?.genres
        val seasonNumber = it?.recommendations
        val channelName = it?.channelName

        // True for every stage except CONCLUDED, including a null stage, so an event with no stage
        // still shows the clock.
        val isUpcomingBroadcast = liveState != EventStatus.CONCLUDED.label
        // Only the LIVE and REPLAY stages enable the watch-now button.
        val isBookmarkMode = liveState == EventStatus.LIVE.label || liveState == EventStatus.REPLAY.label
        // The watchlist button is hidden for the EXPIRED and CANCELLED stages. It is also hidden
        // when the filtered availability text, upper-cased with Locale.US so the device language
        // cannot change the letters, equals the EXPIRED label. Because that text is null unless
        // the stage is CONCLUDED or REPLAY, the text test can only hide the button for those two
        // stages.
        val showBookmarkButton = liveState != EventStatus.EXPIRED.label && liveState != EventStatus.CANCELLED.label && EventStatus.EXPIRED.label != availabilityTxt?.uppercase(
            Locale.US
        )
        return BasePdpUiModel(
            title = title,
            description = synopsis,
            assetLandscapeImageUrl = landscapeImageUrl,
            assetPortraitImageUrl = portraitImageUrl,
            classification = ageRating,
            darkChannelLogoUrlTemplate = channelLogoUrlDark,
            lightChannelLogoUrlTemplate = channelLogoUrlLight,
            shouldShowPlayButton = showPlayButton,
            progressPercentage = progress,
            starRating = rating,
            durationTxt = duration,
            yearOfRelease = year,
            ageRatingTxt = certification,
            shouldShowSubtitleBadge = isSubtitlesAvailable,
            rottenTomatoesFilteredRatingPercentage = rottenTomatoesFilteredRatingValue,
            ratingPercentage = ratingValue,
            ratingIconUrl = ratingImageUrl,
            cast = cast,
            availability = availabilityTxt,
            genres = genres,
            recommendations = seasonNumber,
            channelName = channelName,
            showTimeInfoClock = isUpcomingBroadcast,
            showWatchNowButton = isBookmarkMode,
            eventStage = liveState,
            preTimeInfo = timeInfo,
            timeInfo = timeLeft,
            isSle = true,
            showWatchlistButton = showBookmarkButton,
            airDate = onTime
        )
    }

    // The availability text is only kept for concluded or replayed events.
    private fun String?.filterByState(state: String?): String? {
        // A null text returns null at once, whatever the stage.
        this ?: return null
        // A null or blank stage drops the text. For example, the stage LIVE with text present
        // gives null, and REPLAY returns the text unchanged.
        return if (!state.isNullOrBlank() && (state == EventStatus.CONCLUDED.label || state == EventStatus.REPLAY.label)) {
            this
        } else {
            null
        }
    }
}
