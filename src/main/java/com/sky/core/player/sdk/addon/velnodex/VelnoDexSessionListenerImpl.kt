/*
 * Relays ad-insertion session events to two consumers: an optional, weakly held ad event listener
 * and an error dispatcher built for the preferred media type. Ad break data that arrives first has
 * its nulls removed and is cached. Later break and advert events look up the cached break with the
 * same id, so the listener receives that instance. The dispatcher gets the arguments exactly as
 * passed.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import common.AdvertData
import java.lang.ref.WeakReference
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

internal class VelnoDexSessionListenerImpl(
    preferredMediaType: String,
    injector: DI,
) : VelnoDexSessionListener {

    /**
     * Resolved lazily through the DI delegate on first use, with the preferred media type as its
     * argument; every callback except break end and advert end calls it.
     */
    private val adInsertionErrorDispatcher: AdInsertionErrorDispatcher by injector.instance(
        arg = preferredMediaType,
    )

    /**
     * Resolved once at construction and null when no binding exists; since it is a weak reference,
     * get() can return null after the listener is collected, and notifications are then silently
     * skipped.
     */
    private var addonNotificationDelegate: WeakReference<out AdEventListener>? =
        injector.direct.instanceOrNull()
    /**
     * Empty until the first ad data arrives, so earlier lookups fall back to the passed break;
     * replaced as a whole on each onAdDataReceived.
     */
    private var normalisedAdBreaks = emptyList<AdBreakData>()

    override fun onAdDataReceived(adBreaks: List<AdBreakData?>) {
        // Stored before either consumer is notified; e.g. [a, null, b] becomes [a, b].
        normalisedAdBreaks = adBreaks.filterNotNull()
        addonNotificationDelegate?.get()?.onAdBreakDataReceived(normalisedAdBreaks)
        adInsertionErrorDispatcher.onAdDataReceived(normalisedAdBreaks)
    }

    override fun onAdvertBreakStart(adBreak: AdBreakData?) {
        // Lookup example: with cached breaks of ids a and b, an incoming break with id b yields
        // the cached b instance, while id c yields the incoming break itself.
        adBreak?.let(::getNormalisedVodAdBreakFor)?.let { adBreak ->
            addonNotificationDelegate?.get()?.onAdBreakStarted(adBreak = adBreak)
        }
        // The dispatcher receives the raw, possibly null break, not the normalised one.
        adInsertionErrorDispatcher.onAdBreakStarted(adBreak)
    }

    override fun onAdvertBreakEnd(adBreak: AdBreakData?) {
        adBreak?.let(::getNormalisedVodAdBreakFor)?.let { adBreak ->
            addonNotificationDelegate?.get()?.onAdBreakEnded(adBreak = adBreak)
        }
    }

    override fun onAdvertStart(adData: AdData?, adBreak: AdBreakData?) {
        // The takeIf ensures adData is non-null, which the !! below relies on; the listener is
        // skipped if either argument is null.
        adBreak
            ?.takeIf { adData != null }
            ?.let(::getNormalisedVodAdBreakFor)
            ?.let { adBreak ->
                addonNotificationDelegate?.get()?.onAdStarted(
                    adData = adData!!,
                    adBreak = adBreak,
                )
            }
        adInsertionErrorDispatcher.onAdvertStarted(adData, adBreak)
    }

    override fun onAdvertEnd(adData: AdData?, adBreak: AdBreakData?) {
        // The listener is told only when both advert and break are non-null; nothing reaches the
        // dispatcher here.
        adData
            ?.takeIf { adBreak != null }
            ?.let { adData ->
                adBreak
                    ?.let(::getNormalisedVodAdBreakFor)
                    ?.let { adBreak ->
                        addonNotificationDelegate?.get()?.onAdEnded(
                            adData = adData,
                            adBreak = adBreak,
                        )
                    }
            }
    }

    override fun onAdvertError(
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData?
    ) {
        adData
            ?.takeIf { adBreak != null }
            ?.let { adData ->
                adBreak
                    ?.let(::getNormalisedVodAdBreakFor)
                    ?.let { adBreak ->
                        addonNotificationDelegate?.get()?.onAdError(
                            error = error,
                            adData = adData,
                            adBreak = adBreak,
                        )
                    }
            }
        // Called even when the listener was skipped, with the unnormalised arguments.
        adInsertionErrorDispatcher.onAdvertError(
            error = error,
            adData = adData,
            adBreak = adBreak,
        )
    }

    /**
     * Notifies the listener first, then the dispatcher.
     */
    override fun onSessionReleased() {
        addonNotificationDelegate?.get()?.onSSAISessionReleased()
        adInsertionErrorDispatcher.onSessionRelease()
    }

    /**
     * Will return the matching version of the passed in ad break from the received ad break data.
     *
     * Note also if a break is not found in that data the original instance will be returned.
     */
    fun getNormalisedVodAdBreakFor(adBreak: AdBreakData): AdBreakData =
        normalisedAdBreaks
            .firstOrNull { normalisedAdBreak ->
                when (normalisedAdBreak) {
                    is AdBreakData -> normalisedAdBreak.id == adBreak.id
                    is AdvertData -> normalisedAdBreak.id == adBreak.id
                }
            }
            ?: adBreak
}
