/*
 * Builds a BasePdpUiModel for a programme's detail page, copying most fields straight across and
 * trimming list-like strings. Cast keeps its first three comma-separated names and genres keeps
 * only its first. Both rating percentages pass through PercentFormat.appendPercent, and the
 * watch-now button is always shown.
 */
package com.selnelix.pdp.mapping

import com.selnelix.common.tile.PercentFormat
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model2.Programme
import com.selnelix.pdp.BasePdpUiModel
import com.selnelix.pdp.convert.firstItem
import com.selnelix.pdp.convert.limitToFirstThree

class ProgrammeEntityToPdpConverter : ListConverter<Programme, BasePdpUiModel>() {
    override fun map(toBeTransformed: Programme): BasePdpUiModel {
        // Fields not named here keep BasePdpUiModel's defaults. As in the series converter,
        // classification comes from classification and ageRatingTxt from certification. For
        // example, a cast of "A,B,C,D" becomes "A,B,C" and a genres string of "Drama,Thriller"
        // becomes "Drama".
        return BasePdpUiModel(
            title = toBeTransformed.title,
            description = toBeTransformed.description,
            assetLandscapeImageUrl = toBeTransformed.landscapeImageUrl,
            assetPortraitImageUrl = toBeTransformed.portraitImageUrl,
            classification = toBeTransformed.classification,
            darkChannelLogoUrlTemplate = toBeTransformed.channelLogoUrlDark,
            lightChannelLogoUrlTemplate = toBeTransformed.channelLogoUrlLight,
            showWatchNowButton = true,
            progressPercentage = toBeTransformed.progress,
            starRating = toBeTransformed.rating,
            durationTxt = toBeTransformed.duration,
            yearOfRelease = toBeTransformed.yearOfRelease,
            ageRatingTxt = toBeTransformed.certification,
            shouldShowSubtitleBadge = toBeTransformed.subtitlesAvailable,
            rottenTomatoesFilteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.rottenTomatoesFilteredRatingPercentage),
            ratingPercentage = PercentFormat.appendPercent(toBeTransformed.ratingPercentage),
            ratingIconUrl = toBeTransformed.ratingIconUrl,
            cast = toBeTransformed.cast.limitToFirstThree(),
            availability = toBeTransformed.availabilityTxt,
            channelName = toBeTransformed.channelName,
            genres = toBeTransformed.genres.firstItem(),
            shortforms = toBeTransformed.shortforms,
            recommendations = toBeTransformed.recommendations,
        )
    }
}
