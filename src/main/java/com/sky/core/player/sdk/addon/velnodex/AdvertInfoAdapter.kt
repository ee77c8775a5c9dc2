package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.analytics.model.Advert as VelnoDexAdvert
import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.ads.ConvivaAdInsights

/**
 * [AdvertInfoAdapter] exposes a Velnodex advert as [Advert], reading extra data from the advert's extensions.
 */
internal class AdvertInfoAdapter(private val advert: VelnoDexAdvert) : Advert {
  /** [getCreativeParameter] helps obtain per [name] creative param string from Freewheel extension of the advert manifest metadata.
   */
  private fun getCreativeParameter(name: String): String? {
    // Only the first matching node at each level is read, and a missing level gives null.
    return advert.extensions
      ?.firstOrNull { it.getAttribute("type") == "FreeWheel" }
      ?.children
      ?.firstOrNull { it.name == "CreativeParameters" }
      ?.children
      ?.firstOrNull { it.name == "CreativeParameter" && it.getAttribute("name") == name }
      ?.text
  }

  /**
   * [getCcrMeasurement] returns the `ccr_measurement` creative parameter.
   */
  private fun getCcrMeasurement(): String? {
    return getCreativeParameter("ccr_measurement")
  }

  /**
   * [getAdVerifications] is responsible for obtaining a list of ad verifications from the advert manifest extension metadata.
   */
  private fun getAdVerifications(): List<AdVerification> {
    // Without an AdVerifications extension the result is an empty list, not null.
    val adVerifications = advert.extensions
      .firstOrNull { it.getAttribute("type") == "AdVerifications" }
      ?.children
      ?.firstOrNull { it.name == "AdVerifications" }
      ?.children
      ?: return emptyList()

    return adVerifications.map { verification ->
      val vendor = verification.getAttribute("vendor")
      // A missing JavaScriptResource or VerificationParameters child leaves only that field null.
      val verificationScriptUrl = verification.children
        .firstOrNull { it.name == "JavaScriptResource" }
        ?.text
      val verificationParameters = verification.children
        .firstOrNull { it.name == "VerificationParameters" }
        ?.text

      AdVerification(vendor, verificationScriptUrl, verificationParameters)
    }
  }

  /**
   * [buildConvivaMetadata] helps obtaining Conviva metadata from the corresponding extension node in Velnodex advert payload.
   */
  private fun buildConvivaMetadata(): ConvivaAdInsights? {
    // With no such creative parameter, media is null and nothing is parsed.
    val metadata = getCreativeParameter("Conviva Ad Insights") ?: return null
    return ConvivaAdInsights.parse(metadata, creativeId)
  }

  override val adId: String
    get() = advert.id
  override val creativeId: String
    get() = advert.creativeId
  override val title: String
    get() = advert.adTitle
  override val advertDuration: Long
    get() = advert.duration.toLong()
  override val sequence: Int
    get() = advert.sequence
  override val startTime: Long
    get() = advert.startOffset
  override val media: ConvivaAdInsights?
    get() = buildConvivaMetadata()
  /**
   * clickUrl carries the ccr_measurement parameter value.
   */
  override val clickUrl: String?
    get() = getCcrMeasurement()
  override val mediaUrl: String?
    get() = advert.let { adRoot ->
      val url = adRoot.linear?.assetUri
      // The linear URL wins; otherwise the last non-null creative type of the non-linear
      // creatives is used, or null if there are none.
      val creativeTypeFromNonLinear = advert.nonLinears?.mapNotNull { it.creativeType }?.lastOrNull()
      url ?: creativeTypeFromNonLinear
    }

  override val trackingEvents: List<AdVerification>
    get() = getAdVerifications()
}
