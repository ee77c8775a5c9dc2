package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.analytics.model.c_2
import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.ads.ConvivaAdInsights

/**
 * [AdvertInfoAdapter] exposes a Velnodex advert as [SCSAdvert], reading extra data from the advert's extensions.
 */
internal class AdvertInfoAdapter(private val advert: c_2) : SCSAdvert {
  /** [getCreativeParameter] helps obtain per [name] creative param string from Freewheel extension of the advert manifest metadata.
   */
  private fun getCreativeParameter(name: String): String? {
    // Only the first matching node at each level is read, and a missing level gives null.
    return advert.h()
      ?.firstOrNull { it.a("type") == "FreeWheel" }
      ?.a()
      ?.firstOrNull { it.b() == "CreativeParameters" }
      ?.a()
      ?.firstOrNull { it.b() == "CreativeParameter" && it.a("name") == name }
      ?.c()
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
    val adVerifications = advert.h()
      .firstOrNull { it.a("type") == "AdVerifications" }
      ?.a()
      ?.firstOrNull { it.b() == "AdVerifications" }
      ?.a()
      ?: return emptyList()

    return adVerifications.map { verification ->
      val vendor = verification.a("vendor")
      // A missing JavaScriptResource or VerificationParameters child leaves only that field null.
      val verificationScriptUrl = verification.a()
        .firstOrNull { it.b() == "JavaScriptResource" }
        ?.c()
      val verificationParameters = verification.a()
        .firstOrNull { it.b() == "VerificationParameters" }
        ?.c()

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
    get() = advert.b()
  override val creativeId: String
    get() = advert.q()
  override val title: String
    get() = advert.c()
  override val advertDuration: Long
    get() = advert.f()
  override val sequence: Int
    get() = advert.l()
  override val startTime: Long
    get() = advert.o().h()
  override val media: ConvivaAdInsights?
    get() = buildConvivaMetadata()
  /**
   * clickUrl carries the ccr_measurement parameter value.
   */
  override val clickUrl: String?
    get() = getCcrMeasurement()
  override val mediaUrl: String?
    get() = advert.let { adRoot ->
      val url = adRoot.o().c()
      // The linear URL wins; otherwise the last non-null e() of the p() entries is used, or null
      // if there are none.
      val creativeTypeFromNonLinear = advert.p()?.mapNotNull { it.e() }?.lastOrNull()
      url ?: creativeTypeFromNonLinear
    }

  override val trackingEvents: List<AdVerification>
    get() = getAdVerifications()
}
