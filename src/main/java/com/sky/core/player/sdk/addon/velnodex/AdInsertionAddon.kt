/*
 * Passes ad-insertion session callbacks on to two receivers: an optional addon manager delegate
 * held through a weak reference, and an error dispatcher obtained from DI with the preferred media
 * type as its argument. onAdBreaksLoaded stores a copy of the loaded breaks, and later break and
 * ad callbacks pass their break through findAdBreak so the delegate gets the stored version when
 * ids match. The delegate is called only when the needed break and ad are non-null. The dispatcher
 * gets the nullable values as given. Break-end and ad-end events reach only the delegate.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

class AdInsertionAddon(preferredMediaType: String, injector: DI) :
    VelnoDexSessionListener {
    private val adInsertionErrorDispatcher: AdInsertionErrorDispatcher by injector.di.instance(
        arg = preferredMediaType
    )
    /**
     * Replaced on each onAdBreaksLoaded and empty until then, so findAdBreak returns its argument
     * unchanged before any breaks load.
     */
    private var adBreaksCopy = listOf<AdBreakData>()
    /**
     * Null when DI has no binding; if the referent is cleared, delegate calls are skipped
     * silently.
     */
    private var addonManagerDelegate: WeakReference<out AddonManagerDelegate>? =
        injector.direct.instanceOrNull()

    override fun onSessionEnd() {
        addonManagerDelegate?.get()?.onSSAISessionReleased()
        adInsertionErrorDispatcher.onSessionRelease()
    }

    override fun onAdBreakStart(adBreak: AdBreakData?) {
        adBreak?.let {
            addonManagerDelegate?.get()?.onAdBreakStarted(findAdBreak(it))
        }
        adInsertionErrorDispatcher.onAdBreakStarted(adBreak)
    }

    override fun onAdStart(ad: AdData?, adBreak: AdBreakData?) {
        // takeIf has checked ad, so the ad!! below cannot fail.
        adBreak?.takeIf { ad != null }?.let {
            addonManagerDelegate?.get()?.onAdStarted(ad!!, findAdBreak(it))
        }
        adInsertionErrorDispatcher.onAdvertStarted(ad, adBreak)
    }

    override fun onError(error: CommonPlayerError, ad: AdData?, adBreak: AdBreakData?) {
        adBreak?.takeIf { ad != null }?.let {
            addonManagerDelegate?.get()?.onAdError(error, ad!!, findAdBreak(it))
        }
        adInsertionErrorDispatcher.onAdvertError(error, ad, adBreak)
    }

    override fun onAdBreaksLoaded(adBreaks: List<AdBreakData>) {
        adBreaksCopy = adBreaks.toList()
        addonManagerDelegate?.get()?.onAdBreakDataReceived(adBreaksCopy)
        adInsertionErrorDispatcher.onAdDataReceived(adBreaksCopy)
    }

    override fun onAdBreakEnd(adBreak: AdBreakData?) {
        adBreak?.let {
            addonManagerDelegate?.get()?.onAdBreakEnded(findAdBreak(it))
        }
    }

    override fun onAdEnd(ad: AdData?, adBreak: AdBreakData?) {
        adBreak?.takeIf { ad != null }?.let {
            addonManagerDelegate?.get()?.onAdEnded(ad!!, findAdBreak(it))
        }
    }

    // Looks up the stored copy of the given break, falling back to the break itself
    fun findAdBreak(adBreak: AdBreakData): AdBreakData =
        adBreaksCopy.firstOrNull {
            // A stored Mapped break with mappedId "b1" matches an incoming break with id "b1";
            // Regular breaks compare ids directly, and the first match wins.
            when (it) {
                is AdBreakData.Mapped -> it.mappedId == adBreak.id
                is AdBreakData.Regular -> it.id == adBreak.id
            }
        } ?: adBreak
}
