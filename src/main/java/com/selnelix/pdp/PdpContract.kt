package com.selnelix.pdp

/**
 * The programme details page and its presenter: the presenter renders each asset through the
 * tracker's calls, the page starts and stops the presenter with the primary and secondary clicks.
 */
interface PdpContract {

    interface ProgrammeTracker {
        fun trackScreen(title: String)

        fun trackStart()

        fun trackLabel(description: String)

        fun trackFinish()

        fun trackCategory(assetMainImageUrl: String)

        fun trackToggle(assetSecondaryImageUrl: String, isPaired: Boolean)

        fun trackAction(imageUrlTemplate: String)

        fun trackBack()

        fun trackSection(showTime: String)

        fun trackNext()

        fun trackTitle(yearOfRelease: String)

        fun trackOk()

        fun trackProgress(p: Float)

        fun trackCancel()

        fun trackSource(durationTxt: String)

        fun trackDismiss()

        fun trackError(ageRatingTxt: String)

        fun trackRetry()

        fun trackTarget(seasonsTxt: String)

        fun trackDismissWith(timeInfo: String)

        fun trackRetryWith(preTimeInfo: String)

        fun trackLoad()

        fun trackReady()

        fun trackBuffer()

        fun trackMessage(rottenTomatoesPercentage: String)

        fun trackStartWith(s: String?)

        fun trackEnd()

        fun trackExpand()

        fun trackFinishWith(availability: String)

        fun trackEvent(availability: String, altText: String)

        fun trackPair(availability: String, altText: String)

        fun trackIndex(videoDuration: Int)

        fun trackSeek(videoDuration: Int, remainingTime: Int)

        fun trackBackWith(airDate: String)

        fun trackCollapse()

        fun trackNextWith(cast: String)

        fun trackRefresh()

        fun trackOkWith(genres: String)

        fun trackCancelWith(channelName: String)

        fun trackReset()

        fun trackOpen()

        fun trackClose()

        fun trackPlay()

        fun trackPause()

        fun trackResume()

        fun trackReplay()

        fun trackShare()

        fun trackStop()

        fun trackSkip()
    }

    interface ProgrammeClickListener {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }
}
