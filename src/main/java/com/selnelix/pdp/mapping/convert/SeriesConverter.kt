package com.selnelix.pdp.mapping.convert

import com.selnelix.data.model.Series
import com.selnelix.domain.convert.ListConverter
import com.selnelix.pdp.BasePdpUiModel
import com.selnelix.pdp.convert.firstItem

/**
 * Maps a series loaded over the bridge to the PDP model. As for Series2, a series has no single
 * duration or rating, and the episode list is always shown.
 */
class SeriesConverter : ListConverter<Series, BasePdpUiModel>() {
    override fun map(source: Series): BasePdpUiModel {
        return BasePdpUiModel(
            title = source.slug,
            description = source.director ?: source.description,
            assetLandscapeImageUrl = source.imageUrl,
            assetPortraitImageUrl = source.posterUrl,
            ageRatingTxt = source.certificate,
            yearOfRelease = source.year,
            cast = source.cast,
            genres = source.genre.firstItem(),
            seasons = source.seasons,
            noOfAvailableSeasons = source.seasonCount,
            noOfEpisodes = source.episodeCount,
            isAssetInTheWatchlist = source.favourite?.get(),
            backgroundUrl = source.bannerUrl,
            showEpisodesButton = true
        )
    }
}
