/*
 * Turns a VMAP XML document into two lists: linear ad breaks carrying their parsed VAST ads, and
 * non-linear ad sources with tracking events and static creatives. parseVmap clears the instance's
 * two result lists, checks the root element, and sends each vmap:AdBreak to the linear or
 * non-linear path by its breakType, ignoring every other type. The linear path walks the AdSource,
 * VASTAdData, VAST and Ad elements, builds raw ads with their InLine data, creatives and
 * extensions, and merges them into a VmapAdBreak. The nested CreativeParser turns each Extension
 * element into a FreeWheel, ad-verification or unknown extension. Results accumulate in instance
 * fields, which each parseVmap call clears and then returns directly.
 */
package com.sky.core.player.sdk.addon.vmap

import com.sky.core.player.addon.common.ads.AdInfo
import com.sky.core.player.addon.common.ads.ClickThrough
import com.sky.core.player.addon.common.ads.ClickTracking
import com.sky.core.player.addon.common.ads.CompanionAd
import com.sky.core.player.addon.common.ads.Creative
import com.sky.core.player.addon.common.ads.CreativeParameter
import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.addon.common.ads.Extension
import com.sky.core.player.addon.common.ads.InLine
import com.sky.core.player.addon.common.ads.JavaScriptResource
import com.sky.core.player.addon.common.ads.MarketUnifiedAdIdParameter
import com.sky.core.player.addon.common.ads.MediaFile
import com.sky.core.player.addon.common.ads.Tracking
import com.sky.core.player.addon.common.ads.VastRawAd
import com.sky.core.player.addon.common.ads.VmapRawAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdCreative
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import java.util.Locale
import util.xml.XmlElement
import util.xml.parse

class VmapParser2 : VmapParser {

    /**
     * Filled by parseLinearBreak with one entry per linear break, in document order, and returned
     * as is by parseVmap.
     */
    private val adBreaks: MutableList<VmapAdBreak> = mutableListOf()
    /**
     * Filled by parseNonLinearSource with one entry per non-linear break whose AdSource holds
     * VASTAdData with a VAST element.
     */
    private val adSources: MutableList<VmapNonLinearAdData> = mutableListOf()

    override fun parseVmap(
        ads: String,
        preferredMediaType: String
    ): Pair<List<VmapAdBreak>, List<VmapNonLinearAdData>> {
        // Empties the results of the previous call so breaks from earlier documents are not
        // repeated.
        adBreaks.clear()
        adSources.clear()

        // Throws NoSuchElementException when the root is not named vmap:VMAP; any exception thrown
        // by parse passes through unchanged.
        val vmap = requireVmapRoot { parse(ads) }

        val adBreakElements = vmap.children("vmap:AdBreak")
        // breakType is matched case-insensitively, so Linear, linear and LINEAR all take the
        // linear path; a missing or different breakType drops the break.
        adBreakElements.forEach { adBreakElement ->
            when(adBreakElement.attr("breakType")?.lowercase(Locale.getDefault())) {
                ("Linear").lowercase(Locale.getDefault()) -> {
                    parseLinearBreak(adBreakElement, adBreakElements, preferredMediaType)
                }

                ("NonLinear").lowercase(Locale.getDefault()) -> {
                    parseNonLinearSource(adBreakElement)
                }
            }
        }

        // The pair holds the field lists themselves, not copies, so the next parseVmap call on
        // this instance empties what an earlier caller received.
        return Pair(adBreaks, adSources)
    }

    private fun parseLinearBreak(
        e: XmlElement,
        adBreakElements: Iterable<XmlElement>,
        preferredMediaType: String
    ) {
        // The raw break collects attributes, ads and tracking; at the end it is merged into the
        // separate VmapAdBreak, which is what gets stored.
        VmapRawAdBreak().apply {
            breakId = e.attr("breakId")
            // The type is stored in lowercase whatever the attribute's spelling was.
            breakType = "Linear".lowercase(Locale.getDefault())

            val vmapAdBreak = VmapAdBreak()
            // Inside apply, this is the raw break, so the offset string is stored there unchanged
            // and not on vmapAdBreak.
            e.attr("timeOffset")?.let { attr -> this.timeOffset = attr }

            e.child("vmap:AdSource")?.let { linearAdSource ->
                sourceId = linearAdSource.attr("id")
                // toBoolean yields true only for true in any letter case, so values such as yes or
                // 1 become false; absent attributes leave the defaults.
                linearAdSource.attr("allowMultipleAds")?.let { attr -> allowMultipleAds = attr.toBoolean() }
                linearAdSource.attr("followRedirects")?.let { attr -> followRedirects = attr.toBoolean() }
                // Only Ad elements under VASTAdData and then VAST are read; if any link in that
                // chain is missing, vmapAdBreak.ads keeps its default.
                linearAdSource.child("vmap:VASTAdData")?.let { vastAdData ->
                    vastAdData.child("VAST")?.let { vast ->
                        vast.children("Ad")?.let { ads ->
                            vmapAdBreak.ads = buildAdBreaks(ads, this@apply, preferredMediaType)
                        }
                    }
                }
            }

            // Break-level vmap:Tracking entries are appended to the raw break's trackingList.
            e.child("vmap:TrackingEvents")?.let { trackingEvents ->
                trackingEvents.children("vmap:Tracking")?.let { trackings ->
                    trackingList.addAll(parseTrackingEvents(trackings))
                }
            }

            // ads are already set when merge runs; the count covers every vmap:AdBreak under the
            // root, so three Linear and two NonLinear breaks pass 3 to each linear break.
            vmapAdBreak.merge(this, countLinearBreaks(adBreakElements))
            adBreaks.add(vmapAdBreak)
        }
    }

    /**
     * Counts the number of linear ad breaks in the provided XML elements.
     * @param breaks List of XML elements representing ad breaks.
     */
    private fun countLinearBreaks(breaks: Iterable<XmlElement>): Int {
        var count = 0
        breaks.forEach {
            val breakType = it.attr("breakType")
            // Example: breakType values Linear, NonLinear, LINEAR and one missing attribute give a
            // count of 2; the safe call skips breaks without the attribute.
            if (breakType?.lowercase(Locale.getDefault()) == "linear")
                count++
        }
        return count
    }

    /**
     * Appends one VastRawAd per Ad element that has an id attribute to vmapRawAdBreak.ads, then
     * converts every raw ad in that list, including any added earlier, into a VastAdData. Each
     * conversion gets the list's final size, e.g. 3 for three ads with ids, so ads without an id
     * are not counted.
     */
    fun buildAdBreaks(
        adsXml: Iterable<XmlElement>,
        vmapRawAdBreak: VmapRawAdBreak,
        preferredMediaType: String,
    ): List<VastAdData> {
        adsXml.forEach { ad ->
            val adId = ad.attr("id")
            adId?.let {
                // adPosition is read from the raw break before this ad is appended to its ads
                // list.
                val vastRawAd = VastRawAd(
                    id = adId,
                    adPosition = vmapRawAdBreak.getAdPosition()
                )

                vastRawAd.sequence = ad.attr("sequence")

                // An Ad without an InLine child is still added, with inLine left null.
                val inLineXml = ad.child("InLine")
                val inLine = inLineXml?.let { inLineXmlVal ->
                    InLine().apply {

                        // A missing AdSystem or AdTitle element leaves the field null; a present
                        // one is trimmed.
                        system = inLineXmlVal.child("AdSystem")?.text()?.trim()
                        title = inLineXmlVal.child("AdTitle")?.text()?.trim()

                        // text() is never null, so here and for Impression, ClickThrough,
                        // ClickTracking, Tracking, MediaFile, CreativeParameter and
                        // JavaScriptResource an element with no text gives an empty string.
                        inLineXmlVal.children("Error")?.forEach { error ->
                            errorList.add(error.text()!!.trim())
                        }

                        inLineXmlVal.children("Impression")?.forEach { impression ->
                            impressionList.add(impression.text()!!.trim())
                        }

                        // The helper methods fill creatives and extensions into this same InLine.
                        inLineXmlVal.child("Creatives")?.let { creatives ->
                            creatives.children("Creative")?.let { creativesXml -> parseCreatives(creativesXml, this) }
                        }

                        inLineXmlVal.child("Extensions")?.let { extensions ->
                            extensions.children("Extension")?.let { extensionsXml -> parseExtensions(extensionsXml, this) }
                        }
                    }
                }
                vastRawAd.inLine = inLine
                vmapRawAdBreak.ads.add(vastRawAd)
            }
        }

        return vmapRawAdBreak.ads.map { vastRawAd ->
            VastAdData(vastRawAd.id).applyRawAd(vastRawAd, preferredMediaType, vmapRawAdBreak.ads.size)
        }
    }

    /**
     * Builds at most one VmapNonLinearAdData per break, and only when AdSource, VASTAdData and
     * VAST are all present; otherwise the break adds nothing.
     */
    private fun parseNonLinearSource(e: XmlElement) {
        e.child("vmap:AdSource")?.let { nonLinearSource ->

            nonLinearSource.child("vmap:VASTAdData")?.let { vastAdData ->

                vastAdData.child("VAST")?.let { vast ->
                    val nonLinearAdData = VmapNonLinearAdData().apply {
                        // breakId stays as adId only when no Ad element is found; an Ad element
                        // replaces it with its own id, or with an empty string if it has none.
                        adId = e.attr("breakId") ?: ""
                    }

                    // Tracking events are appended in three groups in this order: break-level
                    // vmap:Tracking, then InLine Impression, then creative-level Tracking.
                    e.child("vmap:TrackingEvents")?.let { trackingEvents ->
                        trackingEvents.children("vmap:Tracking")?.let { trackings ->
                            nonLinearAdData.trackingEvents.addAll(parseTrackingEvents(trackings))
                        }
                    }

                    // Only one Ad is read here, through child, whereas the linear path reads every
                    // Ad.
                    vast.child("Ad")?.let { ad ->
                        nonLinearAdData.adId = ad.attr("id") ?: ""
                        ad.child("InLine")?.let { inLine ->
                            // Read impression tracking events
                            val inLineTracking = parseTrackingEvents(inLine.children("Impression")).apply {
                                // Whatever parseTrackingEvents set from an event attribute, every
                                // impression entry is relabelled ADVERT_IMPRESSION.
                                forEach { tracking -> tracking.eventType = EventType.ADVERT_IMPRESSION}
                            }
                            nonLinearAdData.trackingEvents.addAll(inLineTracking)

                            // Only one Creative is read, and its NonLinearAds element controls
                            // everything below.
                            inLine.child("Creatives")?.let { creatives ->
                                creatives.child("Creative")?.let { creative ->
                                    creative.child("NonLinearAds")?.let { nonLinearAds ->
                                        nonLinearAds.child("TrackingEvents")?.let { trackingEvents ->
                                            trackingEvents.children("Tracking")?.let { trackings ->
                                                nonLinearAdData.trackingEvents.addAll(parseTrackingEvents(trackings))
                                            }
                                        }

                                        // Name and system are set only when NonLinearAds exists,
                                        // so without it they keep their defaults even if AdTitle
                                        // is present.
                                        nonLinearAdData.name = inLine.childText("AdTitle")?.trim()
                                        nonLinearAdData.system = inLine.childText("AdSystem")?.trim()
                                        nonLinearAdData.creatives.addAll(
                                            nonLinearAds.children("NonLinear").map(::parseNonLinear)
                                        )
                                    }

                                }
                            }
                        }
                    }
                    // Added even when no Ad element was found, with only the breakId and
                    // break-level tracking filled in.
                    adSources.add(nonLinearAdData)
                }
            }
        }
    }

    private fun parseVideoClicks(e: XmlElement, creative: Creative) {
        // A single ClickThrough replaces the creative's value, while every ClickTracking element
        // is appended.
        e.child("ClickThrough")?.let { clickThrough ->
            val clickThroughImplementation = ClickThrough().apply {
                id = clickThrough.attr("id")
                url = clickThrough.text()!!.trim()
            }
            creative.clickThrough = clickThroughImplementation
        }

        e.children("ClickTracking")?.forEach { clickTracking ->
            val clickTrackingImplementation = ClickTracking().apply {
                id = clickTracking.attr("id")
                url = clickTracking.text()!!.trim()
            }
            creative.clickTrackingList.add(clickTrackingImplementation)
        }
    }

    /**
     * Returns a new list with one Tracking per element, in input order; empty input gives an empty
     * list. Without an event attribute, eventType keeps the Tracking default.
     */
    fun parseTrackingEvents(trackingEventsXml: Iterable<XmlElement>): MutableList<Tracking> {
        val trackingEvents = mutableListOf<Tracking>()
        trackingEventsXml.forEach { trackingEvent ->
            val trackingImplementation = Tracking().apply {
                url = trackingEvent.text()!!.trim()
                trackingEvent.attr("event")?.let { eventType = EventType.fromType(it) }
            }
            trackingEvents.add(trackingImplementation)
        }

        return trackingEvents
    }

    private fun parseCreatives(creativesXml: Iterable<XmlElement>, inLine: InLine) {
        creativesXml.forEach { creative ->
            val creativeImplementation: Creative = Creative().apply creativeScope@{
                // id takes the AdID attribute, and creativeId takes the id attribute.
                id = creative.attr("AdID")
                creativeId = creative.attr("id")

                /* Linear breaks seems to be the only creative currently supported */
                val linear = creative.child("Linear")
                // Inside this apply the implicit receiver is the Linear XmlElement, so child and
                // attr read that element, while this@creativeScope reaches the Creative being
                // built.
                linear?.apply {
                    this@creativeScope.duration = child("Duration")?.text()?.trim()
                    this@creativeScope.skipOffset = attr("skipoffset")

                    child("TrackingEvents")?.let { trackingEvents ->
                        trackingEvents.children("Tracking")?.let { tracking ->
                            this@creativeScope.trackingList.clear()
                            this@creativeScope.trackingList.addAll(parseTrackingEvents(tracking))
                        }
                    }

                    child("VideoClicks")?.let { videoClicks -> parseVideoClicks(videoClicks, this@creativeScope) }

                    // Each MediaFile element becomes one MediaFile entry, appended in document
                    // order.
                    child("MediaFiles")?.let { mediaFiles ->
                        mediaFiles.children("MediaFile")?.let { mediaFileList ->
                            mediaFileList.forEach { mediaFile ->
                                this@creativeScope.mediaFileList.add(parseMediaFile(mediaFile))
                            }
                        }
                    }
                }

                // Companions are read whether or not a Linear child exists; parseCompanion returns
                // null for those without an id attribute, so they are skipped.
                creative.child("CompanionAds")?.let { companionAds ->
                    companionAds.children("Companion")?.let { companions ->
                        companions.forEach { companion: XmlElement ->
                            parseCompanion(companion)?.let { this@creativeScope.companionAds.add(it) }
                        }
                    }
                }
            }
            inLine.creativeList.add(creativeImplementation)
        }
    }

    /**
     * Every attribute is kept as a string, or null where absent; content takes the id attribute
     * and url the trimmed element text.
     */
    private fun parseMediaFile(e: XmlElement): MediaFile {
        val mediaFile = MediaFile()
        mediaFile.apply {
            content = e.attr("id")
            height = e.attr("height")
            width = e.attr("width")
            bitrate = e.attr("bitrate")
            delivery = e.attr("delivery")
            mediaType = e.attr("type")
            url = e.text()!!.trim()
        }
        return mediaFile
    }

    private fun parseCompanion(e: XmlElement): CompanionAd? {
        // Returns null when the id attribute is missing, and parseCreatives then drops the
        // companion.
        return e.attr("id")?.let { id ->
            val companionAdImplementation = CompanionAd(id)
            companionAdImplementation.apply {
                adSlotId = e.attr("adSlotId")
                iFrameResource = e.childText("IFrameResource")?.trim()
                staticResource = e.childText("StaticResource")?.trim()
            }


            companionAdImplementation
        }
    }

    /**
     * build returns null only for a null element, and these elements are never null, so each
     * Extension element adds one entry, unknown types included.
     */
    private fun parseExtensions(extensionsXml: Iterable<XmlElement>, inLine: InLine) {
        inLine.extensions.apply {
            extensionsXml.forEach { extension ->
                CreativeParser(extension).build()?.let { add(it) }
            }
        }
    }

    private fun parseNonLinear(e: XmlElement): VmapNonLinearAdCreative
    {
        // A missing StaticResource gives an empty url and a null type.
        val staticResourceUrl = e.childText("StaticResource")?.trim() ?: ""
        val creativeType = e.child("StaticResource")?.attr("creativeType")
        // toIntOrNull keeps only whole numbers: a width of 300 becomes 300, while 300px or an
        // absent attribute becomes null.
        val width = e.attr("width")?.toIntOrNull()
        val height = e.attr("height")?.toIntOrNull()
        val clickTrackingUrl = e.childText("NonLinearClickTracking")?.trim()

        return VmapNonLinearAdCreative(
                url = staticResourceUrl,
                type = creativeType,
                width = width,
                height = height,
                clickUrl = clickTrackingUrl
            )
    }

    /**
     * Wraps one Extension element; build reads it and picks the extension kind from its type
     * attribute.
     */
    class CreativeParser(private val element: XmlElement?) {
        private fun parseAdVerifications(e: XmlElement, extension: Extension.AdVerificationExtension) {
            e.child("AdVerifications")?.let { adVerifications ->
                adVerifications.children("Verification")?.let { verifications ->
                    verifications.forEach { verification ->
                        val adInfo = AdInfo().apply {
                            // Each Verification becomes an AdInfo, with vendor as label, the
                            // parsed JavaScriptResource as tracking and the trimmed
                            // VerificationParameters text as url.
                            label = verification.attr("vendor")
                            tracking = parseResource(verification.child("JavaScriptResource"))
                            url = verification.childText("VerificationParameters")?.trim()
                        }
                        extension.verificationList.add(adInfo)
                    }
                }
            }
        }

        /**
         * Returns null when no JavaScriptResource element was found, which leaves tracking null.
         */
        private fun parseResource(e: XmlElement?): JavaScriptResource? {
            return e?.let { jsResourceXml ->
                JavaScriptResource().apply {
                    jsUrl = jsResourceXml.text()!!.trim()
                    apiFramework = jsResourceXml.attr("apiFramework")
                    // browserOptional is false when the attribute is absent or is anything other
                    // than true in any letter case.
                    browserOptional = jsResourceXml.attr("browserOptional")?.toBoolean() ?: false
                }
            }
        }

        private fun parseCreativeParameters(e: XmlElement, extension: Extension.FreewheelExtension) {
            e.child("CreativeParameters")?.let { creativeParameters ->
                creativeParameters.children("CreativeParameter")?.forEach { creativeParameter ->
                    val creativeParameterImplementation = CreativeParameter(
                        name = creativeParameter.attr("name"),
                        value = creativeParameter.text()!!.trim(),
                    )

                    extension.creativeParameterList.add(creativeParameterImplementation)
                }
            }
        }

        private fun parseProgrammatic(e: XmlElement, extension: Extension.FreewheelExtension) {
            // A MarketUnifiedAdIdParameter is created whenever Programmatic exists, and it holds
            // null if MarketUnifiedAdId is absent.
            e.child("Programmatic")?.let { programmatic ->
                extension.marketUnifiedAdIdParameter =
                    MarketUnifiedAdIdParameter(programmatic.child("MarketUnifiedAdId")?.text()?.trim())
            }
        }

        fun build(): Extension? {
            val e = element ?: return null
            // The type match is exact and case-sensitive, so freewheel or a missing type falls
            // through to UnknownExtension.
            return when (e.attr("type")) {
                "FreeWheel" -> {
                    val impl = Extension.FreewheelExtension()
                    parseCreativeParameters(e, impl)
                    parseProgrammatic(e, impl)
                    impl
                }

                "AdVerifications" -> {
                    val impl = Extension.AdVerificationExtension()
                    parseAdVerifications(e, impl)
                    impl
                }

                else -> Extension.UnknownExtension()
            }
        }
    }

    /**
     * Runs the parse lambda once; the check compares the full prefixed name, so a root element
     * with any other prefix is rejected.
     */
    private fun requireVmapRoot(root: () -> XmlElement): XmlElement {
        val e = root()
        if (e.name != "vmap:VMAP") {
            throw NoSuchElementException("Required vmap:VMAP node is not present")
        }
        return e
    }

    companion object
}
