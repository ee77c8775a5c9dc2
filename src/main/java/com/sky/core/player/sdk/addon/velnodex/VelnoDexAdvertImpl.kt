/*
 * Adapts a VelnoDex Advert to the VelnoDexAdvert interface and computes every property on each
 * read from the wrapped advert. Creative parameters and ad verification entries are found by
 * walking the advert's extension block XML. The walk takes the first extension with a matching
 * type attribute, then a named child, then that child's children. Skip offset accepts either a
 * time string or a percentage of the linear creative's duration.
 */
package com.sky.core.player.sdk.addon.velnodex

import android.text.TextUtils

import com.velnodex.android.hls.analytic.advert.Advert
import com.velnodex.android.xml.XmlNode
import com.velnodex.util.Constant
import com.velnodex.util.ConversionUtils

import ij.AdInsightsParser
import ij.AdVerificationData
import ij.AdvertCreativeInfo

import java.util.Collections

class VelnoDexAdvertImpl(val advert: Advert) : VelnoDexAdvert {

  override val convivaAdInsights: AdvertCreativeInfo?
    get() = pluckAdInsights()

  override val adVerificationData: List<AdVerificationData>
    get() = pluckAdVerificationData()

  override val advertiser: String
    get() = advert.mAdvertiser

  override val creativeIdentifier: String?
    get() {
      val linearCreativeId = advert.mLinearCreative.mCreativeId
      // The linear creative id wins. Otherwise this takes the first non-null identifier among the
      // non-linear creatives, or null when there is none.
      val nonLinearCreativeId = Collections.unmodifiableList(advert.mNonLinearAds.mNonLinearCreatives)
        ?.mapNotNull { it.mIdentifier }
        ?.firstOrNull()
      return linearCreativeId ?: nonLinearCreativeId
    }

  override val duration: Long
    get() = advert.mDuration.toLong()

  override val identifier: String
    get() = advert.mNonVelnodexId

  override val sequence: Int
    get() = advert.mSequence

  override val skipOffset: Long
    get() {
      val linearCreative = advert.mLinearCreative
      val offset = linearCreative.mSkipOffset
      // -1 when the skip offset is missing or cannot be parsed
      if (TextUtils.isEmpty(offset)) return -1L
      if (!offset.contains("%")) return ConversionUtils.timeStringtoMillis(offset)
      // Percentage of the linear creative's duration
      val percentage = offset.substring(0, offset.length - 1)
      // An unparsable percentage gives null here, so the getter falls through to -1.
      val value: Double? = try {
        percentage.toDouble()
      } catch (e: Exception) {
        null
      }
      // For example, "25%" with mDuration 30000 gives round(25 * 30000 / 100) = 7500, in the same
      // unit as mDuration.
      if (value != null) return Math.round(value * linearCreative.mDuration / 100.0)
      Constant.getLogTag()
      return -1L
    }

  override val title: String
    get() = advert.mAdTitle

  fun get(): Advert = advert

  /**
   * Null when the advert has no "Conviva Ad Insights" creative parameter. Otherwise the parameter
   * text is parsed together with this advert's identifier.
   */
  private fun pluckAdInsights(): AdvertCreativeInfo? =
    getCreativeParameterByName("Conviva Ad Insights")
      ?.let { AdInsightsParser.parse(it, identifier) }

  private fun pluckAdTagUrl(): String? = getCreativeParameterByName("ccr_measurement")

  /**
   * Yields one AdVerificationData per child of the AdVerifications node, and an empty list when
   * any level of the lookup is missing.
   */
  private fun pluckAdVerificationData(): List<AdVerificationData> =
    (advert.mExtensionBlock?.children ?: Collections.emptyList<XmlNode>())
      .find { it.mAttributes["type"] == "AdVerifications" }
      ?.children
      ?.find { it.mName == "AdVerifications" }
      ?.children
      ?.map { verification ->
        // Vendor, script resource and parameters are looked up but not passed on
        val vendor = verification.mAttributes["vendor"]
        val javaScriptResource = verification.children.find { it.mName == "JavaScriptResource" }
        val verificationParameters = verification.children.find { it.mName == "VerificationParameters" }
        AdVerificationData()
      }
      .orEmpty()

  /**
   * Returns the text of the first CreativeParameter whose name attribute equals name, or null when
   * any level is absent.
   */
  private fun getCreativeParameterByName(name: String): String? =
    (advert.mExtensionBlock?.children ?: Collections.emptyList<XmlNode>())
      .find { it.mAttributes["type"] == "FreeWheel" }
      ?.children
      ?.find { it.mName == "CreativeParameters" }
      ?.children
      ?.find { it.mName == "CreativeParameter" && it.mAttributes["name"] == name }
      ?.mText
}
