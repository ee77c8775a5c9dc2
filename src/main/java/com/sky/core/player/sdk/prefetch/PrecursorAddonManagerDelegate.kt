/*
 * Buffers ad-addon callbacks until a real AddonManagerDelegate is attached, and forwards them
 * directly once one is. Ads configuration, ad break data, actions, errors, error codes and ad
 * break request failures go to the delegate when it is set; otherwise they are wrapped as events
 * in an injected queue. flushPendingEvents later replays that queue to the delegate. Per-ad
 * playback and reporting callbacks are never queued: without a delegate they are only logged. The
 * AdObserver hears of ads configuration, ad break request failures and SSAI session release
 * whether or not a delegate exists.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.addon.common.AddonManagerDelegate
import logging.Logger
import actions.AddonManagerAction
import ads.Ad
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ads.AdBreakHolder
import ads.AdBreakSource
import ads.AdQuartile
import aderrors.AdBreakRequestError
import aderrors.AdInsertionException
import errors.AdError
import org.kodein.di.DIAware
import org.kodein.di.instance
import config.VideoAdsConfigurationResponse
import java.util.Queue

class PrecursorAddonManagerDelegate(
    private val observer: AdObserver,
    coreInjector: DIAware,
) : AddonManagerDelegate {

    private val tag = PrecursorAddonManagerDelegate::class.java.simpleName
    /**
     * Starts empty and changes only in onAdBreakData while no delegate is set, so it holds the
     * last ad break data that arrived during buffering.
     */
    private var adBreakData: AdBreakHolder = AdBreakHolder.empty()
    private var delegate: AddonManagerDelegate? = null

    // Holds events received while no delegate is set; replayed by flushPendingEvents.
    private val eventQueue: Queue<AddonManagerDelegateEvent> by coreInjector.instance()

    /**
     * The observer is told before the response is forwarded or queued, so it is notified on every
     * call, with or without a delegate.
     */
    override fun onVideoAdsConfiguration(videoAdsConfigurationResponse: VideoAdsConfigurationResponse) {
        Logger.d(tag, message = { "onVamSuccess" })
        observer.onVideoAdsConfigured()
        delegate?.let {
            it.onVideoAdsConfiguration(videoAdsConfigurationResponse)
        } ?: run {
            eventQueue.offer(AddonManagerDelegateEvent.VideoAdsConfiguration(videoAdsConfigurationResponse))
        }
    }

    /**
     * Does nothing while no delegate is set. setDelegate does not call this, so a caller must call
     * it after attaching a delegate to replay buffered events. Events go out in the order the
     * queue yields them. For example, if a configuration arrived and then ad break data, the
     * delegate gets onVideoAdsConfiguration before onAdBreakData. The isEmpty check guards remove,
     * which throws on an empty queue.
     */
    fun flushPendingEvents() {
        delegate?.let { delegate ->
            while (!eventQueue.isEmpty()) {
                // Each event kind maps to the delegate method of the same callback, with the
                // arguments captured when it was queued.
                when (val event = eventQueue.remove()) {
                    is AddonManagerDelegateEvent.AdBreakData -> {
                        delegate.onAdBreakData(event.adBreakHolder, event.adBreakSource)
                    }

                    is AddonManagerDelegateEvent.Action -> {
                        delegate.onAddonManagerAction(event.addonManagerAction)
                    }

                    is AddonManagerDelegateEvent.ErrorCode -> {
                        delegate.onErrorCode(event.code, event.message)
                    }

                    is AddonManagerDelegateEvent.Error -> {
                        delegate.onError(event.error)
                    }

                    is AddonManagerDelegateEvent.VideoAdsConfiguration -> {
                        delegate.onVideoAdsConfiguration(event.videoAdsConfigurationResponse)
                    }

                    is AddonManagerDelegateEvent.AdBreakRequestFailed -> {
                        delegate.onAdBreakRequestError(event.adBreakRequestError)
                    }
                }
            }
        }
    }

    /**
     * A non-null delegate keeps queued events for a later flushPendingEvents. Passing null drops
     * them, so a delegate attached afterwards never receives them.
     */
    fun setDelegate(addonManagerDelegate: AddonManagerDelegate?) {
        Logger.d(tag, message = { "setDelegate" })
        delegate = addonManagerDelegate
        if (addonManagerDelegate == null) {
            eventQueue.clear()
        }
    }

    override fun onAddonManagerAction(addonManagerAction: AddonManagerAction) {
        Logger.d(tag, message = { "performAction $addonManagerAction" })
        delegate?.let {
            it.onAddonManagerAction(addonManagerAction)
        } ?: run {
            eventQueue.offer(AddonManagerDelegateEvent.Action(addonManagerAction))
        }
    }

    override fun onAdBreakData(adBreakDataHolder: AdBreakHolder, adBreakSource: AdBreakSource) {
        Logger.d(tag, message = {
            "onAdBreakDataReceived source: " + adBreakSource + " size (linearAds: " +
                adBreakDataHolder.linearAds.size + ", nonLinearAds: ads: " +
                adBreakDataHolder.nonLinearAds.size + ")"
        })
        delegate?.let {
            it.onAdBreakData(adBreakDataHolder, adBreakSource)
        } ?: run {
            // Stored only on the buffered path, so getAdBreakData reflects data received before
            // any delegate existed. With a delegate attached, this field keeps its old value.
            adBreakData = adBreakDataHolder
            eventQueue.offer(AddonManagerDelegateEvent.AdBreakData(adBreakDataHolder, adBreakSource))
        }
    }

    override fun onError(error: Throwable) {
        Logger.d(tag, message = { "onAddonError" })
        delegate?.let {
            it.onError(error)
        } ?: run {
            eventQueue.offer(AddonManagerDelegateEvent.Error(error))
        }
    }

    override fun onErrorCode(code: String, message: String) {
        Logger.d(tag, message = { "notifyWarning" })
        delegate?.let {
            it.onErrorCode(code, message)
        } ?: run {
            eventQueue.offer(AddonManagerDelegateEvent.ErrorCode(code, message))
        }
    }

    override fun onAdBreakRequestError(adBreakRequestError: AdBreakRequestError) {
        // Notified ahead of the delegate check, so the observer sees every request failure even
        // when it is only queued.
        observer.onAdBreakRequestFailed(adBreakRequestError)
        delegate?.let {
            it.onAdBreakRequestError(adBreakRequestError)
        } ?: run {
            // Logged at error level only when the failure has to wait in the queue.
            Logger.e(tag, message = { "onVamError $adBreakRequestError" })
            eventQueue.offer(AddonManagerDelegateEvent.AdBreakRequestFailed(adBreakRequestError))
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        // The delegate methods return Unit, so the log runs only when no delegate is set. This
        // event is then dropped, not queued, and the same holds for the ad playback callbacks
        // below.
        delegate?.onAdBreakEnded(adBreak)
            ?: Logger.d(tag, message = { "onAdBreakEnded" })
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        delegate?.onAdBreakStarted(adBreak) ?: Logger.d(
            tag,
            message = { "onAdBreakStarted" }
        )
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreakData) {
        delegate?.onAdEnded(adData, adBreak) ?: Logger.d(
            tag,
            message = { "onAdEnded" }
        )
    }

    override fun onAdError(error: AdError, adData: Ad?, adBreak: AdBreakData) {
        delegate?.onAdError(error, adData, adBreak)
            ?: Logger.d(tag, message = { "onAdError" })
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        delegate?.onAdInsertionException(exception)
            ?: Logger.d(tag, throwable = exception, message = { "onAdInsertionException" })
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreakData) {
        delegate?.onAdStarted(adData, adBreak) ?: Logger.d(
            tag,
            message = { "onAdStarted" }
        )
    }

    override fun onReportAdBreakStarted(adBreak: AdBreakData) {
        delegate?.onReportAdBreakStarted(adBreak) ?: Logger.d(
            tag,
            message = { "onReportAdBreakStarted" }
        )
    }

    override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreakData) {
        delegate?.onReportAdQuartileReached(quartile, adData, adBreak) ?: Logger.d(
            tag,
            message = { "onReportAdQuartileReached" }
        )
    }

    override fun onReportAdStarted(adData: Ad, adBreak: AdBreakData) {
        delegate?.onReportAdStarted(adData, adBreak) ?: Logger.d(
            tag,
            message = { "onReportAdStarted" }
        )
    }

    override fun onSSAISessionReleased() {
        // The observer is notified on every release, before the delegate check.
        observer.onSSAISessionReleased()
        delegate?.onSSAISessionReleased()
            ?: Logger.d(tag, message = { "onSSAISessionReleased" })
    }

    /**
     * Never forwarded or queued, even with a delegate attached. It is only logged.
     */
    override fun onWarningCode(code: String, message: String) {
        Logger.d(tag, message = { "onAdFailoverReason $code: $message" })
    }

    /**
     * Returns the buffered holder, or the empty holder if no ad break data arrived while no
     * delegate was set.
     */
    fun getAdBreakData(): AdBreakHolder =
        adBreakData

    /**
     * Receives three notifications that this class sends whether or not a delegate is attached.
     */
    interface AdObserver {
        fun onVideoAdsConfigured()
        fun onAdBreakRequestFailed(adBreakRequestError: AdBreakRequestError)
        fun onSSAISessionReleased()
    }
}
