/*
 * Carries the data of a title's detail page as a parcelable value: navigation target, season and
 * episode numbers, long synopsis, images, palette, certificate, identifiers and privacy
 * restrictions. Parcelize generates the parcel code from all nineteen constructor properties, so
 * each of their types, ColorPalette included, must be one it can write. The Builder holds a
 * mutable copy of each property, and its setters return the builder so calls chain. Build then
 * creates the immutable item.
 */
package com.selnelix.data.model

import android.os.Parcelable
import com.selnelix.corecomponents.data.model.ColorPalette
import kotlinx.parcelize.Parcelize

/**
 * As a data class, its equals, hashCode and copy cover all nineteen properties, so two items that
 * differ only in privacy restrictions are unequal.
 */
@Parcelize
data class DetailsItem(
        val title: String?,
        val endpoint: String?,
        val type: String?,
        val sectionNavigation: String?,
        val seasonNumber: Int,
        val episodeNumber: Int,
        val synopsisLong: String?,
        val channelImageUrl: String?,
        val channelImageUrlAlt: String?,
        val portraitUrl: String?,
        val landscapeUrl: String?,
        val colorPalette: ColorPalette?,
        val certificate: String?,
        val seasonsAsString: String?,
        val episodesAsString: String?,
        val identifier: String?,
        val classification: String?,
        val seriesUuid: String?,
        val privacyRestrictions: List<String>?
) : Parcelable {

    class Builder {
        private var title: String? = null
        private var endpoint: String? = null
        private var type: String? = null
        private var sectionNavigation: String? = null
        /**
         * Numbers default to 0 instead of null, so an item built without a season or episode
         * reports 0; no range check is made here.
         */
        private var seasonNumber: Int = 0
        private var episodeNumber: Int = 0
        private var synopsisLong: String? = null
        private var channelImageUrl: String? = null
        private var channelImageUrlAlt: String? = null
        private var portraitUrl: String? = null
        private var landscapeUrl: String? = null
        private var colorPalette: ColorPalette? = null
        private var certificate: String? = null
        private var seasonsAsString: String? = null
        private var episodesAsString: String? = null
        private var identifier: String? = null
        private var classification: String? = null
        private var seriesUuid: String? = null
        /**
         * Keeps the list reference it is given; neither this setter nor build copies it.
         */
        private var privacyRestrictions: List<String>? = null

        fun title(title: String?) = apply { this.title = title }
        fun endpoint(endpoint: String?) = apply { this.endpoint = endpoint }
        fun type(type: String?) = apply { this.type = type }
        fun sectionNavigation(sectionNavigation: String?) = apply { this.sectionNavigation = sectionNavigation }
        fun seasonNumber(seasonNumber: Int) = apply { this.seasonNumber = seasonNumber }
        fun episodeNumber(episodeNumber: Int) = apply { this.episodeNumber = episodeNumber }
        fun synopsisLong(synopsisLong: String?) = apply { this.synopsisLong = synopsisLong }
        fun channelImageUrl(channelImageUrl: String?) = apply { this.channelImageUrl = channelImageUrl }
        fun channelImageUrlAlt(channelImageUrlAlt: String?) = apply { this.channelImageUrlAlt = channelImageUrlAlt }
        fun portraitUrl(portraitUrl: String?) = apply { this.portraitUrl = portraitUrl }
        fun landscapeUrl(landscapeUrl: String?) = apply { this.landscapeUrl = landscapeUrl }
        fun colorPalette(colorPalette: ColorPalette?) = apply { this.colorPalette = colorPalette }
        fun certificate(certificate: String?) = apply { this.certificate = certificate }
        /**
         * The string forms of seasons and episodes are set independently of the numeric fields,
         * and nothing here derives one from the other.
         */
        fun seasonsAsString(seasonsAsString: String?) = apply { this.seasonsAsString = seasonsAsString }
        fun episodesAsString(episodesAsString: String?) = apply { this.episodesAsString = episodesAsString }
        fun identifier(identifier: String?) = apply { this.identifier = identifier }
        fun classification(classification: String?) = apply { this.classification = classification }
        fun seriesUuid(seriesUuid: String?) = apply { this.seriesUuid = seriesUuid }
        fun privacyRestrictions(privacyRestrictions: List<String>?) = apply { this.privacyRestrictions = privacyRestrictions }

        /**
         * Arguments go by position in the constructor's order. Most are nullable Strings, so a
         * mismatch after reordering would compile and swap values silently.
         */
        fun build() = DetailsItem(title, endpoint, type, sectionNavigation, seasonNumber, episodeNumber, synopsisLong, channelImageUrl, channelImageUrlAlt, portraitUrl, landscapeUrl, colorPalette, certificate, seasonsAsString, episodesAsString, identifier, classification, seriesUuid, privacyRestrictions)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
