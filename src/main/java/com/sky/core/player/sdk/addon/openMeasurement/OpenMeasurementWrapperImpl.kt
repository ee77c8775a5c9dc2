/*
 * Forwards an ad player's lifecycle to the IAB Open Measurement SDK. initialize reads a resource
 * text, keeps the configuration and activates the SDK. notifyAdStarted then builds one AdSession
 * from the ad's verification scripts, registers the player view and its obstructions, starts the
 * session and reports load, media start and impression. Pause, resume, buffering, volume,
 * quartile, skip and screen calls go to the current MediaEvents, and do nothing when there is
 * none. endAd, or a failed start, finishes the session and clears all per-ad state. This means
 * initialize has to run before any ad starts.
 */
package com.sky.core.player.sdk.addon.openMeasurement

import android.content.Context
import com.iab.omid.library.Omid
import com.iab.omid.library.adsession.AdEvents
import com.iab.omid.library.adsession.AdSession
import com.iab.omid.library.adsession.AdSessionConfiguration
import com.iab.omid.library.adsession.AdSessionContext
import com.iab.omid.library.adsession.CreativeType
import com.iab.omid.library.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.adsession.ImpressionType
import com.iab.omid.library.adsession.Owner
import com.iab.omid.library.adsession.Partner
import com.iab.omid.library.adsession.VerificationScriptResource
import com.iab.omid.library.adsession.media.MediaEvents
import com.iab.omid.library.adsession.media.PlayerState
import com.iab.omid.library.adsession.media.Position
import com.iab.omid.library.adsession.media.VastProperties
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.adbreak.ObstructionPurpose
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.util2.Delegates
import com.sky.core.player.addon.common.util2.ResourceReader
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class OpenMeasurementWrapperImpl(

    private val deviceContext: DeviceContext,
    private val resourceReader: ResourceReader
) :
    OpenMeasurementWrapper {

    /**
     * Assigned by initialize; createAdSession reads its partner name and player version to build
     * the Partner.
     */
    private var configuration: OpenMeasurementConfiguration by Delegates.initOnce(::initialize)

    /**
     * These three fields are non-null only between a successful notifyAdStarted and the next
     * reset, so every forwarding call is a no-op outside an ad.
     */
    private var videoEvents: MediaEvents? = null

    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null

    /**
     * Holds the text returned by readResourceText and is passed as the OM SDK script content
     * argument of createNativeAdSessionContext.
     */
    private var omidResourcePath: String? = null

    /**
     * The cast throws ClassCastException at construction if deviceContext is any other
     * DeviceContext implementation; the application context is what Omid.activate receives.
     */
    private val context = (deviceContext as DeviceContextImpl)
        .context.applicationContext

    override fun bufferStart() {
        videoEvents?.bufferStart()
    }

    override fun setVolume(volume: Float) {
        videoEvents?.volumeChange(volume)
    }

    /**
     * Returns false if the resource cannot be read, otherwise whether the SDK is active; the
     * configuration is stored in both cases.
     */
    override fun initialize(
        configuration: OpenMeasurementConfiguration,
        omidResourceName: String,
        omidResourceExtension: String
    ): Boolean {

        this.configuration = configuration

        val resourcePath = resourceReader.readResourceText(
            omidResourceName,
            omidResourceExtension
        )

        return if (resourcePath != null) {
            omidResourcePath = resourcePath
            activateOMSDK()
        } else {
            false
        }
    }

    override fun bufferFinish() {
        videoEvents?.bufferFinish()
    }

    override fun notifyAdStarted(
        duration: Float,
        volume: Float,
        skipOffset: Long?,
        customReferenceData: String?,
        adBreakType: AdBreakType?,
        playerViewObstructions: PlayerViewObstructions?,
        verifications: List<AdVerification>
    ) {

        // Null when no verification survives validation, in which case any earlier per-ad state is
        // cleared and nothing is reported.
        val session = createAdSession(verifications, customReferenceData)

        if (session != null) {
            // The event publishers are created before session.start(), as the OM SDK requires.
            adEvents = AdEvents.createAdEvents(session)
            videoEvents = MediaEvents.createMediaEvents(session)
            playerViewObstructions?.also {
                addFriendlyObstructions(session, it)
            }
            session.start()
            adSession = session
            // The loaded event goes out before media start and the impression, so the VAST
            // properties precede playback events.
            adEvents?.let { sendAdStart(it, adBreakType, skipOffset) }
            videoEvents?.start(duration, volume)
            // impressionOccurred returns Unit, so reset runs only if adEvents is null here.
            adEvents?.impressionOccurred() ?: reset()
        } else {
            reset()
        }
    }

    override fun reportQuartile(quartile: QuartileEvent) {
        when (quartile) {
            QuartileEvent.FIRST_QUARTILE -> videoEvents?.firstQuartile()
            QuartileEvent.MID_POINT -> videoEvents?.midpoint()
            QuartileEvent.THIRD_QUARTILE -> videoEvents?.thirdQuartile()
            QuartileEvent.VIEWED_TO_COMPLETION -> videoEvents?.complete()
            // Unknown quartiles are dropped rather than mapped to any media event.
            QuartileEvent.UNKNOWN -> Unit
        }
    }

    override fun reportScreenState(screenState: ScreenMode) {
        videoEvents?.playerStateChange(screenState.toOmidScreenState())
    }

    override fun skipAd() {
        videoEvents?.skipped()
    }

    override fun endAd() {
        reset()
    }

    override fun pauseAd() {
        videoEvents?.pause()
    }

    override fun resumeAd() {
        videoEvents?.resume()
    }

    private fun createAdSession(
        verifications: List<AdVerification>?,
        customReferenceData: String?
    ): AdSession? {

        val verificationScripts = createVerificationScripts(verifications)

        // An empty or null verification list, or one where every entry fails isValid, yields no
        // session; for example two invalid entries filter to an empty list and return null.
        return if (verificationScripts.isNullOrEmpty()) {
            null
        } else {
            val context = AdSessionContext.createNativeAdSessionContext(
                Partner.createPartner(
                    configuration.partnerName,
                    configuration.playerVersion
                ),
                omidResourcePath,
                verificationScripts,
                null,
                customReferenceData
            )
            // Video creative with a viewable impression, impression and media events both owned
            // natively, and verification scripts not isolated.
            val config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NATIVE,
                false
            )
            AdSession.createAdSession(config, context)
        }
    }

    private fun createVerificationScripts(verifications: List<AdVerification>?): List<VerificationScriptResource>? {
        return if (verifications.isNullOrEmpty()) {
            null
        } else {
            // The non-null assertions throw if an entry that passes isValid still has a null URL
            // or vendor.
            verifications.filter { it.isValid() }.map {
                createVerificationScript(
                    it.javaScriptResourceUrl!!,
                    it.vendor!!,
                    it.verificationParams
                )
            }
        }
    }

    private fun sendAdStart(
        events: AdEvents, adBreakType: AdBreakType?, skipOffset: Long?
    ) {
        val position = adBreakType?.toOmidPosition()
        // The skip offset is passed only when one is given; otherwise the variant without it is
        // used.
        val eventData = skipOffset?.let {
            // For skipOffset 5 this sends a skip offset of 5.0 with autoplay true; a null
            // adBreakType leaves the position null.
            VastProperties.createVastPropertiesForSkippableMedia(it.toFloat(), true, position)
        } ?: VastProperties.createVastPropertiesForNonSkippableMedia(true, position)
        events.loaded(eventData)
    }

    /**
     * The when covers every AdBreakType without an else branch, so adding a break type breaks
     * compilation until it is mapped here.
     */
    private fun AdBreakType.toOmidPosition(): Position {
        return when (this) {
            AdBreakType.PreRoll -> Position.PREROLL
            AdBreakType.MidRoll -> Position.MIDROLL
            AdBreakType.PostRoll -> Position.POSTROLL
        }
    }

    /**
     * Finishes the session before dropping the references; with no session it only clears fields
     * that are already null.
     */
    private fun reset() {
        adSession?.finish()
        adSession = null
        videoEvents = null
        adEvents = null
    }

    // Activates the SDK if needed, blocking until activation has run on the main dispatcher
    private fun activateOMSDK(): Boolean {
        // An already active SDK skips activation, so repeated initialize calls do not re-activate
        // it.
        if (Omid.isActive()) {
            return true
        }
        // Blocks the calling thread until activation on the main dispatcher completes; the result
        // is re-read from Omid.isActive rather than assumed.
        runBlocking {
            performOmidActivation(context)
        }
        return Omid.isActive()
    }

    internal suspend fun performOmidActivation(context: Context) =
        withContext(Dispatchers.Main) {
            Omid.activate(context)
        }

    private fun addFriendlyObstructions(
        session: AdSession,
        viewObstructions: PlayerViewObstructions
    ) {

        // The player view is registered as the ad view only when one is supplied; obstructions are
        // added regardless.
        viewObstructions.playerView?.also {
            session.registerAdView(it)
        }

        viewObstructions.friendlyObstructionViews.forEach {

            // A null purposeType passes a null purpose through to the SDK.
            session.addFriendlyObstruction(
                it.view,
                it.purposeType?.toOmidOwner(),
                it.detailedReason
            )
        }
    }

    /**
     * Every ObstructionPurpose name must match a constant of FriendlyObstructionPurpose exactly, or valueOf throws
     * IllegalArgumentException.
     */
    private fun ObstructionPurpose.toOmidOwner() = FriendlyObstructionPurpose.valueOf(name)

    // Parameters are attached only when the verification provides a non-empty parameter string
    private fun createVerificationScript(
        javaScriptResourceUrl: String,
        vendor: String?,
        verificationParams: String?
    ): VerificationScriptResource {

        // Throws MalformedURLException if the verification URL cannot be parsed, which aborts the
        // whole ad start.
        val url = URL(javaScriptResourceUrl)
        // A null parameter string counts as empty, so the without-parameters variant is used and
        // the vendor is not passed.
        val params = verificationParams.orEmpty()

        return if (params.isNotEmpty()) {
            VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor, url, params)
        } else {
            VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
        }
    }

    /**
     * Each ScreenMode maps to the PlayerState of the same meaning; a new mode needs a branch here.
     */
    private fun ScreenMode.toOmidScreenState() =
        when (this) {
            ScreenMode.FULLSCREEN -> PlayerState.FULLSCREEN
            ScreenMode.NORMAL -> PlayerState.NORMAL
        }
}
