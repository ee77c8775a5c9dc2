package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.util.UrlEncoder
import android.util.Base64
import com.sky.core.player.sdk.logging.CvsdkLog
import ij.AdProvider
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.URLEncoder
import com.sky.core.player.addon.common.data.ClientData
import ij.VelnoDexAccountInfo
import ij.VelnoDexConfiguration
import ij.VelnoDexNoAccountConfiguration
import ij.encodeQueryParameters
import java.util.Locale
import org.kodein.di.DI
import org.kodein.di.instance

/*
 * Builds VelnoDex bootstrap URLs by combining the playout response data with the user metadata.
 */
class NowTvBootstrapUrlBuilder(
  injector: DI,
  velnoDexConfiguration: VelnoDexConfiguration,
) : BootstrapUrlBuilder {

  private val obfuscatedFreewheelProfileId: String by injector.instance(tag = "OBFUSCATED_PROFILE_ID") { AdProvider.Freewheel }
  private val urlEncoder: UrlEncoder by injector.instance()
  /**
   * Null for no-account configurations, which makes buildVodUrl return null.
   */
  private val velnoDexAccountInfo: VelnoDexAccountInfo? = when (velnoDexConfiguration) {
    is VelnoDexAccountInfo -> velnoDexConfiguration
    is VelnoDexNoAccountConfiguration -> null
  }
  private val tag: String
    get() = NowTvBootstrapUrlBuilder::class.simpleName!!

  private fun isInvalidQueryParameter(value: String) = value.contains(INVALID_QUERY_REGEX)

  private fun validateVelnodexFeatures(userMetadata: ClientData) {
    userMetadata.params?.let { params ->
      params.forEach {
        // check for separator characters in both keys and values
        if (isInvalidQueryParameter(it.key) || isInvalidQueryParameter((it.value))) {
          throw IllegalArgumentException(
            "Invalid velnodex paraketer [${it.key}: ${it.value}]"
          )
        }
      }
    }
  }

  override suspend fun buildLiveUrl(
    appInstanceId: String,
    streamDuration: Boolean,
    userMetadata: ClientData,
    advertId: MediaItem?,
    bootstrapPayload: PlaybackRequest,
  ): String? {
    // This return exits the whole function with null when the base URL is missing or empty.
    return try {
      /*
       * We retrieve the bootstrap URL from the response. If one couldn't be found then exit.
       */
      val bootstrapUrl = bootstrapPayload.playout.baseUrl()?.takeIf { it.isNotEmpty() } ?: return null
      /*
      * Building the url parameters using the provided metadata.
      */
      val parameters = mutableMapOf(
        "vcid" to obfuscatedFreewheelProfileId,
        "vcid2" to userMetadata.vcid2!!,
        "csid" to userMetadata.csid!!
      )
      /*
      * Additional parameters can't have any of the following separator characters:
      * ?&=
      */
      validateVelnodexFeatures(userMetadata)
      // Extra params are validated before this merge, so a key or value containing ?, & or =
      // throws IllegalArgumentException, which the catch below does not handle. Params also
      // override vcid, vcid2 and csid when keys match.
      userMetadata.params?.let { parameters.putAll(it) }
      //Need to send yo.dr=true if stream is HLS
      if (bootstrapPayload.asset?.rawVideoStream?.type == "HLS") {
        // Set after the params merge, so it replaces any yo.dr supplied in params.
        parameters["yo.dr"] = "true"
      }
      /*
      * Adding the parameters to the url.
      */
      val queryParams = urlEncoder.encodeQueryParameters(parameters)

      // The base URL may already carry a query, so parameters are appended with & instead of a
      // second ?.
      if (bootstrapUrl.contains('?')) {
        "$bootstrapUrl&$queryParams"
      } else {
        "$bootstrapUrl?$queryParams"
      }
    } catch (npex: NullPointerException) {
      // Only NullPointerException is caught, so a missing vcid2 or csid returns null rather than
      // throwing.
      CvsdkLog.e(tag, npex) { "Error converting ${ClientData::class.simpleName} to VelnoDex live url" }
      null
    }
  }

  override suspend fun buildSLEUrl(
    userMetadata: ClientData,
    streamDuration: Boolean,
    advertId: MediaItem?,
    bootstrapPayload: PlaybackRequest,
  ): String? {
    // SLE URLs are never built here.
    return null
  }

  override fun buildVodUrl(
    bootstrapPayload: PlaybackRequest,
    userMetadata: ClientData,
  ): String? {
    return try {
      /*
       * We retrieve the pbsUrl.
       */
      val pbsUrl = bootstrapPayload.playout.url()
      /*
       * Obtaining the necessary values for the bootstrap url.
       */
      val scheme = pbsUrl.substringBefore("://")
      val hostEnd = pbsUrl.substringAfter("$scheme://").substringBefore("/")
      val path = pbsUrl.substringAfter("$hostEnd/")
      // URL_SAFE avoids + and /, and NO_WRAP avoids line breaks, so the result fits in a single
      // path segment.
      val base64UrlEncodedPath = Base64.encodeToString(path.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
      val caid = userMetadata.caid!!
      val csid = userMetadata.csid!!
      // Locale.ROOT keeps the lowercasing the same on every device locale.
      val genre = userMetadata.genre!!.lowercase(Locale.ROOT)
      val vcid2 = userMetadata.vcid2!!
      val base64UrlEncodedPbsUrl = Base64.encodeToString(pbsUrl.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
      /*
      * Building the query parameters.
      */
      val parameters =
        mutableMapOf(
          "yo.up" to "$scheme://$hostEnd",
          "caid" to caid,
          "csid" to csid,
          "vcid" to obfuscatedFreewheelProfileId,
          "genre" to genre,
          "vcid2" to vcid2,
          "yo.eb.fb" to base64UrlEncodedPbsUrl,
          "yo.kp" to "false"
        )
      //Addition adjustments for DASH
      if (bootstrapPayload.asset?.rawVideoStream?.type == "DASH") {
        // These DASH flags are set before params are merged, so matching params keys override
        // them.
        parameters["yo.d.ac"] = "true"
        parameters["yo.d.ps"] = "true"
        parameters["yo.p.um"] = "true"
      }
      /*
      * Additional parameters can't have any of the following separator characters:
      * ?&=
      */
      validateVelnodexFeatures(userMetadata)
      userMetadata.params?.let { parameters.putAll(it) }
      // Applied after params, so binge replaces any binge key supplied there.
      userMetadata.binge?.let { parameters["binge"] = it.toInt().toString() }
      // The account info is required for the VOD bootstrap url
      velnoDexAccountInfo!!
      // Building url
      val queryParams = urlEncoder.encodeQueryParameters(parameters)
      var url = "$scheme://${velnoDexAccountInfo.host}"
      url += "/csm/access/${velnoDexAccountInfo.accountId}/" + base64UrlEncodedPath + "?"
      url += queryParams
      url
    } catch (npex: NullPointerException) {
      CvsdkLog.e(tag, npex) { "Error converting ${ClientData::class.simpleName} to VelnoDex VOD url" }
      null
    }
  }

  companion object {

    private val INVALID_QUERY_REGEX = "[?&=]+".toRegex()
  }
}
