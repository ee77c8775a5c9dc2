package com.sky.core.player.sdk.addon.openMeasurement

import android.content.Context
import com.d.a.a.a.b.a
import com.d.a.a.a.b.b
import com.d.a.a.a.b.c
import com.d.a.a.a.b.d
import com.d.a.a.a.b.f
import com.d.a.a.a.b.g
import com.d.a.a.a.b.h
import com.d.a.a.a.b.i
import com.d.a.a.a.b.j
import com.d.a.a.a.b.k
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

    private var configuration: OpenMeasurementConfiguration by Delegates.observable(::initialise)

    private var videoEvents: com.d.a.a.a.b.a.a? = null

    private var adSession: b? = null
    private var adEvents: com.d.a.a.a.b.a? = null

    private var omidResourcePath: String? = null

    /**
     * The device context must be a DeviceContextImpl, or construction fails with a
     * ClassCastException. The application context is kept so that no shorter-lived context is
     * held.
     */
    private val context = (deviceContext as DeviceContextImpl)
        .context.applicationContext

    override fun startAd() {
        videoEvents?.e()
    }

    override fun setVolume(volume: Float) {
        videoEvents?.a(volume)
    }

    override fun initialise(
        configuration: OpenMeasurementConfiguration,
        omidResourceName: String,
        omidResourceExtension: String
    ): Boolean {

        // Stored before the resource check so that createAdSession can read the partner name and
        // player version from it.
        this.configuration = configuration

        val resourcePath = resourceReader.readResourceText(
            omidResourceName,
            omidResourceExtension
        )

        // A missing resource returns false without activation, and the earlier resource path is
        // kept.
        return if (resourcePath != null) {
            omidResourcePath = resourcePath
            activateOMSDK()
        } else {
            false
        }
    }

    override fun playAd() {
        videoEvents?.f()
    }

    override fun startAd(
        duration: Float,
        volume: Float,
        startTime: Long?,
        customReferenceData: String?,
        adBreakType: AdBreakType?,
        playerViewObstructions: PlayerViewObstructions?,
        verifications: List<AdVerification>?
    ) {

        val session = createAdSession(verifications, customReferenceData)

        if (session != null) {
            adEvents = a.a(session)
            videoEvents = com.d.a.a.a.b.a.a.a(session)
            playerViewObstructions?.also {
                addFriendlyObstructions(session, it)
            }
            session.a()
            adSession = session
            adEvents?.let { sendAdStart(it, adBreakType, startTime) }
            videoEvents?.a(duration, volume)
            // If adEvents is null here, the session that was just started is ended and all state
            // is cleared.
            adEvents?.a() ?: reset()
        } else {
            // With no usable verifications, no session is created, and any state left from an
            // earlier ad is dropped.
            reset()
        }
    }

    override fun reportQuartile(quartile: QuartileEvent) {
        when (quartile) {
            QuartileEvent.FIRST_QUARTILE -> videoEvents?.a()
            QuartileEvent.MID_POINT -> videoEvents?.b()
            QuartileEvent.THIRD_QUARTILE -> videoEvents?.c()
            QuartileEvent.VIEWED_TO_COMPLETION -> videoEvents?.d()
        }
    }

    override fun reportScreenState(screenState: ScreenMode) {
        videoEvents?.a(screenState.toOmidScreenState())
    }

    override fun skipAd() {
        videoEvents?.i()
    }

    override fun endAd() {
        reset()
    }

    override fun pauseAd() {
        videoEvents?.g()
    }

    override fun resumeAd() {
        videoEvents?.h()
    }

    private fun createAdSession(
        verifications: List<AdVerification>?,
        customReferenceData: String?
    ): b? {

        val verificationScripts = createVerificationScripts(verifications)

        // A list where every verification fails isValid() also ends up here, so no session is
        // created.
        return if (verificationScripts.isNullOrEmpty()) {
            null
        } else {
            val context = d.a(
                j.a(
                    configuration.partnerName,
                    configuration.playerVersion
                ),
                omidResourcePath,
                verificationScripts,
                null,
                customReferenceData
            )
            val config = c.a(
                f.VIDEO,
                h.VIEWABLE,
                i.NATIVE,
                i.NATIVE,
                false
            )
            b.a(config, context)
        }
    }

    private fun createVerificationScripts(verifications: List<AdVerification>?): List<k>? {
        return if (verifications.isNullOrEmpty()) {
            null
        } else {
            // Relies on isValid() to rule out a null URL or vendor; otherwise the !! calls throw
            // NullPointerException.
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
        events: com.d.a.a.a.b.a, adBreakType: AdBreakType?, startTime: Long?
    ) {
        val position = adBreakType?.toOmidPosition()
        // The start time is passed only when one is given; otherwise the variant without it is
        // used.
        val eventData = startTime?.let {
            com.d.a.a.a.b.a.d.a(it, true, position)
        } ?: com.d.a.a.a.b.a.d.a(true, position)
        events.a(eventData)
    }

    private fun AdBreakType.toOmidPosition(): com.d.a.a.a.b.a.c {
        return when (this) {
            AdBreakType.PreRoll -> com.d.a.a.a.b.a.c.PREROLL
            AdBreakType.MidRoll -> com.d.a.a.a.b.a.c.MIDROLL
            AdBreakType.PostRoll -> com.d.a.a.a.b.a.c.POSTROLL
        }
    }

    private fun reset() {
        // The session is ended before its references are dropped. The null checks make repeated
        // calls harmless.
        adSession?.b()
        adSession = null
        videoEvents = null
        adEvents = null
    }

    // Activates the SDK if needed, blocking until activation has run on the main dispatcher
    private fun activateOMSDK(): Boolean {
        // Skips the blocking switch to the main dispatcher when activation has already happened.
        if (com.d.a.a.a.a.a()) {
            return true
        }
        // Must not be called on the main thread. runBlocking would hold it while waiting for the
        // Main dispatch, which could then never run.
        runBlocking {
            performOmidActivation(context)
        }
        return com.d.a.a.a.a.a()
    }

    internal suspend fun performOmidActivation(context: Context) =
        withContext(Dispatchers.Main) {
            com.d.a.a.a.a.a(context)
        }

    private fun addFriendlyObstructions(
        session: b,
        viewObstructions: PlayerViewObstructions
    ) {

        viewObstructions.playerView?.also {
            session.a(it)
        }

        viewObstructions.friendlyObstructionViews.forEach {

            session.a(
                it.view,
                it.purposeType.toOmidOwner(),
                it.detailedReason
            )
        }
    }

    /**
     * Every ObstructionPurpose name must match a constant of g exactly, or valueOf throws
     * IllegalArgumentException.
     */
    private fun ObstructionPurpose.toOmidOwner() = g.valueOf(name)

    // Parameters are attached only when the verification provides a non-empty parameter string
    private fun createVerificationScript(
        javaScriptResourceUrl: String,
        vendor: String?,
        verificationParams: String?
    ): k {

        // A malformed URL throws MalformedURLException, which propagates out of startAd.
        val url = URL(javaScriptResourceUrl)
        val params = verificationParams.orEmpty()

        return if (params.isNotEmpty()) {
            k.a(vendor, url, params)
        } else {
            k.a(url)
        }
    }

    private fun ScreenMode.toOmidScreenState() =
        when (this) {
            ScreenMode.FULLSCREEN -> com.d.a.a.a.b.a.b.FULLSCREEN
            ScreenMode.NORMAL -> com.d.a.a.a.b.a.b.NORMAL
        }
}
