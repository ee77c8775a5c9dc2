/*
 * Declares the calls that render the programme details page and the two lifecycle calls for its
 * presenter. ProgrammeTracker receives values that are already formatted. Most fields come as a
 * pair: a show call with text or an image URL, and a hide call with no arguments. Deciding which
 * field to show or hide therefore happens on the calling side, and the page only sets views.
 * ProgrammeClickListener declares only start and stop.
 */
package com.selnelix.pdp

/**
 * The programme details page and its presenter: the presenter renders each asset through the
 * tracker's calls, the page starts and stops the presenter.
 */
interface PdpContract {

    interface ProgrammeTracker {
        fun showTitle(title: String)

        fun hideTitle()

        fun showDescription(description: String)

        fun hideDescription()

        fun showMainImage(assetMainImageUrl: String)

        /**
         * The secondary image URL arrives together with a pairing flag that the page acts on.
         */
        fun showPackshotImage(assetSecondaryImageUrl: String, isPaired: Boolean)

        fun showChannelLogo(imageUrlTemplate: String)

        fun hideLiveStatus()

        fun showLiveStatus(showTime: String)

        fun hideYearOfRelease()

        fun showYearOfRelease(yearOfRelease: String)

        fun hideStarRating()

        /**
         * Unlike most show calls, this takes a number rather than text, so any formatting falls to
         * the page.
         */
        fun showStarRating(starRating: Float)

        fun hideDuration()

        fun showDuration(durationTxt: String)

        fun hideAgeRating()

        fun showAgeRating(ageRatingTxt: String)

        fun hideSeasons()

        fun showSeasons(seasonsTxt: String)

        fun showTimeInfo(timeInfo: String)

        fun showPreTimeInfo(preTimeInfo: String)

        fun hidePlayIcon()

        fun showPlayIcon()

        fun hideRottenTomatoes()

        fun showRottenTomatoesPercentage(rottenTomatoesPercentage: String)

        /**
         * The only nullable parameter here, so implementations must accept a missing logo URL.
         */
        fun showRottenTomatoesLogo(logoUrl: String?)

        fun hideStarring()

        fun hideAvailability()

        fun showAvailability(availability: String)

        /**
         * This call and the next both take an availability text together with an alternative text.
         */
        fun showEventTimeInfo(availability: String, altText: String)

        fun showDelayedOrCancelledTimeInfo(availability: String, altText: String)

        /**
         * This call and the next take Int ids instead of ready-made text.
         */
        fun showReplayLabel(labelId: Int)

        fun showReplayLabelWithIcon(labelId: Int, iconId: Int)

        fun showAirDate(airDate: String)

        fun hideAirDate()

        fun showStarring(cast: String)

        fun hideGenre()

        fun showGenre(genres: String)

        fun showChannelName(channelName: String)

        fun hideChannelName()

        fun hidePreTimeInfo()

        fun hideTimeInfo()

        fun showTimeInfoClock()

        fun hideTimeInfoClock()

        fun showWatchlistButton()

        fun showWatchNowButton()

        fun hideWatchNowButton()

        fun hideWatchlistButton()

        fun styleDetailsRow()
    }

    interface ProgrammeClickListener {
        fun start()

        fun stop()
    }
}
