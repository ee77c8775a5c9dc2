/*
 * Turns a VMAP XML string into a list of linear ad breaks and a list of non-linear ad data.
 * parseVmap checks the root element through requiresVmap and then hands each vmap:AdBreak to a
 * linear or a non-linear parser, chosen by its breakType attribute. The linear path fills a raw
 * break object, converts the embedded VAST Ad elements into raw ads and then into VastAdData, and
 * translates the break into a VmapAdBreak. The non-linear path builds one VmapNonLinearAdData per
 * break from its VAST InLine data, and ExtensionParser maps Extension elements to typed extension
 * objects. Both result lists are fields that each parseVmap call clears before refilling.
 */
package com.sky.core.player.sdk.addon.freewheel.parser

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdCreative
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import shared.AdBreakCopier
import shared.AdPlaybackNotifier
import com.sky.core.player.addon.common.adbreak.AdPosition
import shared.AdSkipNotifier
import shared.ClickTracking
import com.sky.core.player.addon.common.ads.CompanionAd
import com.sky.core.player.addon.common.DeviceContext
import shared.DeviceHealthHandler
import shared.InLineAd
import shared.JavaScriptResource
import shared.LinearAd
import shared.MediaFile
import shared.ScreenStateHandler
import shared.TrackingEvent
import shared.TrackingEventParser
import shared.TrackingEventType
import shared.Extension
import shared.CreativeParametersExtension
import shared.AdVerificationsExtension
import shared.UnknownExtension
import shared.Verification
import java.util.NoSuchElementException
import util.xml.Xml

class FreewheelParserImpl(val deviceContext: DeviceContext) : FreewheelParser {
    /**
     * parseVmap returns this list and the non-linear list themselves, not copies, so a later
     * parseVmap call on the same instance clears and refills lists an earlier caller may still
     * hold.
     */
    val vmapAdBreakList = mutableListOf<VmapAdBreak>()

    val vmapNonLinearAdsList = mutableListOf<VmapNonLinearAdData>()

    /**
     * Each break is parsed in document order, so the returned lists keep the order of the
     * vmap:AdBreak elements. Any parse failure or a wrong root element is rethrown to the caller,
     * and nothing is added to the lists in that case.
     */
    override fun parseVmap(ads: String, preferredMediaType: String): Pair<List<VmapAdBreak>, List<VmapNonLinearAdData>> {
        // Clearing both lists keeps a second call on this instance from appending to the
        // breaks of the first call.
        vmapAdBreakList.clear()
        vmapNonLinearAdsList.clear()

        var xml: Xml? = null
        var error: Exception? = null

        // requiresVmap reports through callbacks, so the parsed root and any exception are stored
        // in the two local variables and acted on once it returns.
        requiresVmap(
            block = { Xml(ads) },
            onSuccess = {
                xml = it
            },
            onError = {
                error = it
            }
        )

        // Rethrowing here stops parsing before any break is read, so a failed parse leaves both
        // lists empty.
        error?.let { throw it }

        val allAdBreaks = xml?.children(ADBREAK_XML_TAG) ?: emptyList()

        // The breakType is lowercased before matching, so "Linear", "LINEAR" and "linear" all take
        // the linear path. A break with no breakType, or any other value, is skipped and appears
        // in neither list.
        allAdBreaks.forEach { adBreakXml ->
            when (adBreakXml.attribute(BREAK_TYPE_ATTR)?.lowercase()) {
                LINEAR_XML_TAG.lowercase() -> parseLinearBreakType(adBreakXml, allAdBreaks, preferredMediaType)
                NONLINEAR_XML_TAG.lowercase() -> parseNonLinearBreakType(adBreakXml)
            }
        }

        return vmapAdBreakList to vmapNonLinearAdsList
    }

    /**
     * Counts, case-insensitively, the breaks whose breakType is "linear". For example, three
     * breaks typed "Linear", "nonlinear" and "linear" give 2. The count covers the whole document,
     * so every linear break receives the same total.
     */
    private fun getCountValidLinearBreaks(allAdBreaks: Iterable<Xml>): Int =
        allAdBreaks.count { it.attribute(BREAK_TYPE_ATTR)?.lowercase().equals("linear") }

    /**
     * Builds a raw break object from the break's attributes, parses its VAST ads and tracking
     * events, translates it into a VmapAdBreak and appends it. A linear break is appended even
     * when it has no AdSource or no ads.
     */
    private fun parseLinearBreakType(adBreakXml: Xml, allAdBreaks: Iterable<Xml>, preferredMediaType: String) {
        val adBreak = DeviceHealthHandler().apply {
            breakId = adBreakXml.attribute(BREAK_ID_ATTR)
            breakType = LINEAR_XML_TAG.lowercase()
        }

        val vmapAdBreak = VmapAdBreak()

        // timeOffset has to be set before the AdSource is parsed, because parseVastAds reads it to
        // decide each ad's position.
        adBreakXml.attribute(TIME_OFFSET_ATTR)?.let { offset ->
            adBreak.timeOffset = offset
        }

        adBreakXml.child(AD_SOURCE_XML_TAG)?.let { adSourceXml ->
            with(adBreak) {
                adSourceId = adSourceXml.attribute(SOURCE_ID_ATTR)
                // These flags are assigned only when the attribute is present. Kotlin's toBoolean
                // returns true only for "true" in any case, so a value such as "yes" gives false.
                adSourceXml.attribute(MULTIPLE_ADDS_ATTR)?.let { allowMultipleAds = it.toBoolean() }
                adSourceXml.attribute(FOLLOW_REDIRECTS_ATTR)?.let { followRedirects = it.toBoolean() }
            }

            // Ads are parsed only when the whole AdSource, VASTAdData, VAST chain exists.
            // Otherwise vmapAdBreak.ads keeps its default value.
            adSourceXml.child(VAST_DATA_XML_TAG)?.child(VAST_XML_TAG)?.let { vastXml ->
                vmapAdBreak.ads = parseVastAds(vastXml.children(AD_XML_TAG), adBreak, preferredMediaType)
            }
        }

        adBreakXml.child(TRACKING_EVENTS_XML_TAG)?.let {
            adBreak.trackingEvents.addAll(parseTrackingList(it.children(TRACKING_XML_TAG)))
        }

        // The count of linear breaks is worked out again on each call. It always gives the same
        // total for one document.
        vmapAdBreak.translateVmapRawAd(adBreak, getCountValidLinearBreaks(allAdBreaks))
        vmapAdBreakList.add(vmapAdBreak)
    }

    private fun parseNonLinearBreakType(adBreakXml: Xml) {
        // A non-linear break with no AdSource, VASTAdData or VAST element returns early and adds
        // nothing to the list.
        val adSourceXml = adBreakXml.child(AD_SOURCE_XML_TAG) ?: return
        val vastAdData = adSourceXml.child(VAST_DATA_XML_TAG) ?: return
        val vastXml = vastAdData.child(VAST_XML_TAG) ?: return

        val vmapNonLinearAd = VmapNonLinearAdData()

        // The breakId is only a fallback. If the VAST contains an Ad element, its id attribute
        // replaces it below, and a missing id then becomes an empty string.
        vmapNonLinearAd.adId = adBreakXml.attribute(BREAK_ID_ATTR).orEmpty()

        adBreakXml.child(TRACKING_EVENTS_XML_TAG)?.let {
            vmapNonLinearAd.trackingEvents.addAll(parseTrackingList(it.children(TRACKING_XML_TAG)))
        }

        // Only the single Ad returned by child() is read, not every Ad under VAST.
        vastXml.child(AD_XML_TAG)?.let { adXml ->
            vmapNonLinearAd.adId = adXml.attribute(SOURCE_ID_ATTR).orEmpty()

            adXml.child(INLINE_XML_TAG)?.let { inline ->
                parseTrackingList(inline.children(IMPRESSION_XML_TAG)).forEach {
                    // Impression elements go through the generic tracking parser for their URL,
                    // and then their event type is forced to ADVERT_IMPRESSION, whatever that
                    // parser set.
                    it.eventType = TrackingEventType.ADVERT_IMPRESSION
                    vmapNonLinearAd.trackingEvents.add(it)
                }

                inline.child(CREATIVES_XML_TAG)
                    ?.child(CREATIVE_LIST_XML_TAG)
                    ?.child(NON_LINEAR_ADS_XML_TAG)
                    ?.let { nonLinearAdsXml ->
                        nonLinearAdsXml.child(CREATIVE_TRACKING_EVENT_XML_TAG)?.let {
                            vmapNonLinearAd.trackingEvents.addAll(parseTrackingList(it.children(CREATIVE_TRACKING_XML_TAG)))
                        }

                        // The title and system are set only when the NonLinearAds element exists,
                        // so an InLine without it leaves them at their defaults.
                        vmapNonLinearAd.name = inline.childText(AD_TITLE_TAG)?.trim()
                        vmapNonLinearAd.system = inline.childText(AD_SYSTEM_TAG)?.trim()

                        vmapNonLinearAd.creatives.addAll(
                            nonLinearAdsXml.children(NONLINEAR_XML_TAG).map {
                                parseNonLinearAdCreative(it)
                            }
                        )
                    }
            }
        }

        vmapNonLinearAdsList.add(vmapNonLinearAd)
    }

    /**
     * A missing StaticResource gives an empty resourceUrl. Width and height go through
     * toIntOrNull, so "300" becomes 300, while "auto" or a missing attribute becomes null.
     */
    private fun parseNonLinearAdCreative(xml: Xml): VmapNonLinearAdCreative {
        val resource = xml.childText(STATIC_RESOURCE_XML_TAG)?.trim().orEmpty()
        val type = xml.child(STATIC_RESOURCE_XML_TAG)?.attribute(CREATIVE_TYPE_ATTR)

        return VmapNonLinearAdCreative(
            resourceUrl = resource,
            optionalCreativeType = type,
            width = xml.attribute(WIDTH_ATTR)?.toIntOrNull(),
            height = xml.attribute(HEIGHT_ATTR)?.toIntOrNull(),
            clickTracking = xml.childText(NON_LINEAR_CLICK_TRACKING_XML_TAG)?.trim()
        )
    }


    /**
     * Unlike the non-linear creative, every attribute is kept as the raw string with no numeric
     * parsing. The URL is the element's trimmed text.
     */
    private fun parseMedia(xml: Xml): MediaFile = MediaFile().also { media ->
        media.id = xml.attribute(ID_XML_Attr)
        media.height = xml.attribute(HEIGHT_ATTR)
        media.width = xml.attribute(WIDTH_ATTR)
        media.bitrate = xml.attribute(BITRATE_ATTR)
        media.delivery = xml.attribute(DELIVERY_ATTR)
        media.type = xml.attribute(MEDIA_FILE_TYPE_ATTR)
        media.url = xml.getText().trim()
    }

    /**
     * Only the ClickThrough returned by child() is kept, while every ClickTracking child is
     * appended. Both take their URL from the trimmed element text.
     */
    private fun parseVideoClickData(clickThrough: Xml, linearAd: LinearAd) {
        clickThrough.child(CLICK_THROUGH_XMAL_TAG)?.let { clickThroughXml ->
            linearAd.clickThrough = AdBreakCopier().also { data ->
                data.id = clickThroughXml.attribute(CLICK_THROUGH_ID_ATTR)
                data.url = clickThroughXml.getText().trim()
            }
        }

        clickThrough.children(CLICK_TRACKING_XMAL_TAG).forEach { clickTrackingXml ->
            linearAd.clickTrackings.add(ClickTracking().also { tracking ->
                tracking.id = clickTrackingXml.attribute(CLICK_TRACKING_ID_Attr)
                tracking.url = clickTrackingXml.getText().trim()
            })
        }
    }

    /**
     * Produces one TrackingEvent per element, in input order, with the trimmed text as its URL.
     * The event type is set only when the event attribute is present; otherwise it keeps
     * TrackingEvent's default.
     */
    internal fun parseTrackingList(trackingEventsXml: Iterable<Xml>): List<TrackingEvent> = trackingEventsXml.map { eventXml ->
        TrackingEvent().apply {
            url = eventXml.getText().trim()
            eventXml.attribute(TRACKING_EVENT_ATTR)?.let { eventAttr ->
                eventType = TrackingEventParser.parse(eventAttr)
            }
        }
    }

    /**
     * Works in two passes. The first turns each VAST Ad with an id into a raw ad appended to the
     * break's rawAds. The second translates every raw ad of the break into VastAdData.
     */
    internal fun parseVastAds(
        adsXml: Iterable<Xml>,
        vmapRawAdBreak: DeviceHealthHandler,
        preferredMediaType: String
    ): List<VastAdData> {
        // An Ad element with no id attribute is skipped entirely.
        adsXml.forEach { adXml ->
            adXml.attribute(SOURCE_ID_ATTR)?.let { adId ->
                val position = when (vmapRawAdBreak.timeOffset) {
                    "start" -> AdPosition.PreRoll
                    "end" -> AdPosition.PostRoll
                    else -> AdPosition.MidRoll
                }

                val vastAdData = ScreenStateHandler(adId = adId, position = position).also { rawAd ->
                    rawAd.sequence = adXml.attribute(SEQUENCE_XML_Attr)
                }

                vastAdData.inLine = adXml.child(INLINE_XML_TAG)?.let { inlineXml ->
                    val inlineAd = InLineAd()

                    inlineAd.adSystem = inlineXml.child(AD_SYSTEM_TAG)?.getText()?.trim()
                    inlineAd.adTitle = inlineXml.child(AD_TITLE_TAG)?.getText()?.trim()

                    inlineXml.children(ERROR_XML_TAG).forEach { error ->
                        inlineAd.errors.add(error.getText().trim())
                    }

                    inlineXml.children(IMPRESSION_XML_TAG).forEach { impression ->
                        inlineAd.impressions.add(impression.getText().trim())
                    }

                    inlineXml.child(CREATIVES_XML_TAG)?.children(CREATIVE_LIST_XML_TAG)?.let { creatives ->
                        parseCreatives(creatives, inlineAd)
                    }

                    inlineXml.child(EXTENSIONS_XML_TAG)?.children(EXTENSION_LIST_XML_TAG)?.let { extensions ->
                        parseExtensions(extensions, inlineAd)
                    }

                    inlineAd
                }

                // The raw ad is kept on the break object, which the second pass and
                // translateVmapRawAd then read.
                vmapRawAdBreak.rawAds.add(vastAdData)
            }
        }

        // The second pass goes over all of the break's rawAds, not only those added by this call.
        // With no raw ads it returns an empty list.
        return mutableListOf<VastAdData>().apply {
            vmapRawAdBreak.rawAds.forEach { rawAd ->
                val data = VastAdData(rawAd.adId)
                // This is the same for every ad of the break. For example, four Ad elements, one
                // without an id, give 3 for each of the three translations.
                val numberOfRawAds = vmapRawAdBreak.rawAds.size
                // This is called once per raw ad before translation, and never when the break has
                // no raw ads.
                deviceContext.ensureReady()
                // The device OS is always passed as Android
                this.add(
                    data.translateVastRawAd(
                        rawAd = rawAd,
                        preferredMediaType = preferredMediaType,
                        numberOfRawAds = numberOfRawAds,
                        deviceOS = "Android"
                    )
                )
            }
        }
    }


    /**
     * Every Creative element yields one LinearAd on inlineAd.linearAds, even a creative that has
     * only companions and no Linear child.
     */
    private fun parseCreatives(creatives: Iterable<Xml>, inlineAd: InLineAd) = creatives.forEach { creativeXml ->
        val creativesData = LinearAd().apply {
            adId = creativeXml.attribute(CREATIVE_ADID_ATTR)
            creativeId = creativeXml.attribute(CREATIVE_ID_ATTR)
        }

        creativeXml.child(LINEAR_XML_TAG)?.let { linearXml ->
            creativesData.duration = linearXml.child(DURATION_ATTR)?.getText()?.trim()

            creativesData.skipOffset = linearXml.attribute(SKIP_OFFSET_ATTR)

            linearXml.child(CREATIVE_TRACKING_EVENT_XML_TAG)?.let { trackingEventList ->
                creativesData.trackingEvents.clear()
                creativesData.trackingEvents.addAll(
                    parseTrackingList(trackingEventList.children(CREATIVE_TRACKING_XML_TAG))
                )
            }

            linearXml.child(VIDEO_CLICKS_XML_TAG)?.let {
                parseVideoClickData(it, creativesData)
            }

            linearXml.child(MEDIA_FILES_XML_TAG)?.children(MEDIA_FILE_XML_TAG)?.forEach { mediaFileXml ->
                creativesData.mediaFiles.add(parseMedia(mediaFileXml))
            }
        }

        // Companion ads are read from the creative element itself, apart from any Linear child.
        creativeXml.child(COMPANION_ADS_XML_TAG)?.let { companionAdsXml ->
            companionAdsXml.children(COMPANION_AD_XML_TAG).forEach { item ->
                parseCompanionAd(item)?.let { companion ->
                    creativesData.companionAds.add(companion)
                }
            }
        }

        inlineAd.linearAds.add(creativesData)
    }

    /**
     * Returns null when the Companion has no id attribute, so such companions are dropped by the
     * caller.
     */
    private fun parseCompanionAd(companionXml: Xml): CompanionAd? = companionXml.attribute(COMPANION_AD_ID_ATTR)?.let { id ->
        CompanionAd(id).apply {
            adSlotId = companionXml.attribute(COMPANION_AD_SLOT_ID_ATTR)
            iFrameResource = companionXml.childText(COMPANION_AD_IFRAME_RESOURCE)?.trim()
            staticResource = companionXml.childText(COMPANION_AD_STATIC_RESOURCE)?.trim()
        }
    }

    /**
     * Each element passed here is non-null, and ExtensionParser.parse returns null only for a null
     * element, so every Extension adds one entry.
     */
    private fun parseExtensions(xmlList: Iterable<Xml>, inlineAd: InLineAd) {
        val extensions = inlineAd.extensions
        xmlList.forEach {
            ExtensionParser(it).parse()?.let { ext -> extensions.add(ext) }
        }
    }

    /**
     * Maps a single Extension element to a typed extension according to its type attribute. A null
     * element yields null.
     */
    class ExtensionParser(val extensionXml: Xml?) {
        fun parse(): Extension? {
            val xml = extensionXml ?: return null
            // The type is matched exactly and is case-sensitive. Any other type, or a missing one,
            // gives an UnknownExtension with no parsed content.
            val extension = when (xml.attribute(EXTENSION_XML_TYPE_ATTR)) {
                "FreeWheel" -> {
                    CreativeParametersExtension().also { ext ->
                        parseCreativeParameters(xml, ext)
                        parseProgrammaticParameters(xml, ext)
                    }
                }

                EXENSION_LIST_XML_AD_VERIFICATIONS_TYPE -> AdVerificationsExtension().also { ext ->
                    parseAdVerificationList(xml, ext)
                }

                else -> UnknownExtension()
            }

            return extension
        }

        private fun parseCreativeParameters(xml: Xml, ext: CreativeParametersExtension) {
            xml.child(CREATIVE_PARAMETERS_XML_TAG)?.children(CREATIVE_PARAMETER_LIST_XML_TAG)?.forEach {
                val parameter = it.attribute(NAME_ATTRIBUTE_XML_TAG)
                val value = it.getText().trim()
                ext.parameters.add(AdPlaybackNotifier(parameter, value))
            }
        }

        private fun parseAdVerificationList(xml: Xml, ext: AdVerificationsExtension) {
            xml.child(EXTENSIONS_XML_AD_VERIFICATIONS_TAG)?.let { adVerificationXml ->
                adVerificationXml.children(EXTENSIONS_XML_VERIFICATION_TAG).forEach { verificationXml ->
                    val verification = Verification().apply {
                        vendor = verificationXml.attribute(EXTENSIONS_XML_VERIFICATION_VENDOR_ATTR)
                        javaScriptResource = parseJavaScriptResource(verificationXml.child(EXTENSIONS_XML_VERIFICATION_RESOURCE_TAG))
                        verificationParameters = verificationXml.childText(EXTENSIONS_XML_VERIFICATION_PARAMETERS_TAG)?.trim()
                    }
                    ext.verifications.add(verification)
                }
            }
        }

        /**
         * Returns null when there is no JavaScriptResource element. Otherwise the URL is the
         * trimmed element text.
         */
        private fun parseJavaScriptResource(resourceXml: Xml?): JavaScriptResource? = resourceXml?.let {
            JavaScriptResource().also {
                resourceXml.also { rsrc ->
                    it.browserOptional = rsrc.attribute(EXTENSIONS_XML_VERIFICATION_RESOURCE_BROWSER_OPT_ATT)?.toBoolean() ?: false
                    it.apiFramework = rsrc.attribute(EXTENSIONS_XML_VERIFICATION_RESOURCE_FRAMEWORK_ATT)
                    it.url = rsrc.getText().trim()
                }
            }
        }

        /**
         * programmatic is assigned only when a Programmatic child exists. Its id is null when
         * MarketUnifiedAdId is absent.
         */
        private fun parseProgrammaticParameters(xml: Xml, ext: CreativeParametersExtension) {
            xml.child(PROGRAMMATIC_XML_TAG)?.let { programmaticXml ->
                ext.programmatic = AdSkipNotifier(
                    programmaticXml.child(MARKET_UNIFIED_AD_ID_XML_TAG)?.getText()?.trim()
                )
            }
        }
    }

    /**
     * Runs block and passes the result to onSuccess only when the root's name equals VMAP_XML_TAG.
     * Any exception thrown by block, by the name check or by onSuccess goes to onError instead of
     * propagating.
     */
    private fun requiresVmap(
        block: () -> Xml,
        onSuccess: (Xml) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            val xml = block()
            if (xml.name == VMAP_XML_TAG) {
                onSuccess(xml)
            } else {
                // A well-formed document with a different root ends up in onError as this
                // exception, just as a parse failure does.
                throw NoSuchElementException("Required $VMAP_XML_TAG node is not present")
            }
        } catch (exception: Exception) {
            onError(exception)
        }
    }

    companion object {
        fun String.toXml(): Xml = Xml.parse(this)

        /**
         * The namespace prefix is part of the string, which requiresVmap compares as a whole
         * against the root's name.
         */
        const val VMAP_XML_TAG = "vmap:VMAP"
        const val TRACKING_XML_TAG = "vmap:Tracking"
        const val TRACKING_EVENTS_XML_TAG = "vmap:TrackingEvents"
        const val TRACKING_EVENT_ATTR = "event"

        const val NON_LINEAR_ADS_XML_TAG = "NonLinearAds"
        const val NON_LINEAR_CLICK_TRACKING_XML_TAG = "NonLinearClickTracking"
        const val NONLINEAR_XML_TAG = "NonLinear"
        const val NON_LINEAR_XML_TAG = "NonLinear"

        const val STATIC_RESOURCE_XML_TAG = "StaticResource"
        const val AD_SYSTEM_TAG = "AdSystem"
        const val AD_TITLE_TAG = "AdTitle"

        const val AD_SOURCE_XML_TAG = "vmap:AdSource"
        const val CONTENT_ATTR = "id"

        const val MULTIPLE_ADDS_ATTR = "allowMultipleAds"
        const val FOLLOW_REDIRECTS_ATTR = "followRedirects"

        const val VAST_DATA_XML_TAG = "vmap:VASTAdData"
        const val VAST_XML_TAG = "VAST"

        const val AD_XML_TAG = "Ad"
        const val SOURCE_ID_ATTR = "id"
        const val SEQUENCE_XML_Attr = "sequence"
        const val INLINE_XML_TAG = "InLine"

        const val ERROR_XML_TAG = "Error"
        const val IMPRESSION_XML_TAG = "Impression"

        const val CREATIVES_XML_TAG = "Creatives"
        const val CREATIVE_LIST_XML_TAG = "Creative"
        const val CREATIVE_ADID_ATTR = "AdID"
        const val CREATIVE_ID_ATTR = "id"

        const val LINEAR_XML_TAG = "Linear"
        /**
         * Used as a child element name in parseCreatives, not as an attribute name.
         */
        const val DURATION_ATTR = "Duration"
        const val SKIP_OFFSET_ATTR = "skipoffset"
        const val CREATIVE_TRACKING_EVENT_XML_TAG = "TrackingEvents"
        const val CREATIVE_TRACKING_XML_TAG = "Tracking"

        const val EXTENSIONS_XML_TAG = "Extensions"
        const val EXTENSION_LIST_XML_TAG = "Extension"
        const val EXTENSION_XML_TYPE_ATTR = "type"

        const val CREATIVE_PARAMETERS_XML_TAG = "CreativeParameters"
        const val CREATIVE_PARAMETER_LIST_XML_TAG = "CreativeParameter"
        const val NAME_ATTRIBUTE_XML_TAG = "name"
        const val EXENSION_LIST_XML_AD_VERIFICATIONS_TYPE = "AdVerifications"
        const val EXTENSIONS_XML_AD_VERIFICATIONS_TAG = "AdVerifications"
        const val EXTENSIONS_XML_VERIFICATION_TAG = "Verification"
        const val EXTENSIONS_XML_VERIFICATION_VENDOR_ATTR = "vendor"
        const val EXTENSIONS_XML_VERIFICATION_RESOURCE_TAG = "JavaScriptResource"
        const val EXTENSIONS_XML_VERIFICATION_RESOURCE_BROWSER_OPT_ATT = "browserOptional"
        const val EXTENSIONS_XML_VERIFICATION_RESOURCE_FRAMEWORK_ATT = "apiFramework"
        const val EXTENSIONS_XML_VERIFICATION_PARAMETERS_TAG = "VerificationParameters"

        const val PROGRAMMATIC_XML_TAG = "Programmatic"
        const val MARKET_UNIFIED_AD_ID_XML_TAG = "MarketUnifiedAdId"

        const val COMPANION_ADS_XML_TAG = "CompanionAds"
        const val COMPANION_AD_XML_TAG = "Companion"
        const val COMPANION_AD_ID_ATTR = "id"
        const val COMPANION_AD_SLOT_ID_ATTR = "adSlotId"
        const val COMPANION_AD_IFRAME_RESOURCE = "IFrameResource"
        const val COMPANION_AD_STATIC_RESOURCE = "StaticResource"

        const val VIDEO_CLICKS_XML_TAG = "VideoClicks"
        const val CLICK_THROUGH_XMAL_TAG = "ClickThrough"
        const val CLICK_THROUGH_ID_ATTR = "id"
        const val CLICK_TRACKING_XMAL_TAG = "ClickTracking"
        const val CLICK_TRACKING_ID_Attr = "id"

        const val MEDIA_FILES_XML_TAG = "MediaFiles"
        const val MEDIA_FILE_XML_TAG = "MediaFile"
        const val MEDIA_FILE_TYPE_ATTR = "type"
        const val BITRATE_ATTR = "bitrate"
        const val DELIVERY_ATTR = "delivery"
        const val ID_XML_Attr = "id"
        const val HEIGHT_ATTR = "height"
        const val WIDTH_ATTR = "width"
        const val CREATIVE_TYPE_ATTR = "creativeType"

        const val BREAK_ID_ATTR = "breakId"
        const val BREAK_TYPE_ATTR = "breakType"
        const val TIME_OFFSET_ATTR = "timeOffset"
        const val ADBREAK_XML_TAG = "vmap:AdBreak"
    }
}
