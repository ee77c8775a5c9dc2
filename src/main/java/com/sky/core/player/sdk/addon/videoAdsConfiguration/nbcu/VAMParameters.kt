/*
 * Holds one immutable set of ad-request parameters: brand, platform, stream details, player size,
 * device advertising identity and consent, app, SDK and player identity, audience segments and
 * optional location. kotlinx.serialization encodes it under the property names, except for two
 * renamed keys.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, properties with defaults may be missing. Nullable ones without defaults must
 * still appear, though null is accepted. By default, encoding leaves out values that equal their
 * defaults. Two properties are renamed in the encoded form: bingeCount becomes "bc" and
 * appleAppTrackingTransparencyStatus becomes "_fw_atts".
 */
@Serializable
data class VAMParameters(
    val brand: String,
    val platform: String,
    val streamType: String,
    val streamSubType: String?,
    val adCompatibilityEncodingProfile: String?,
    val adServerContentId: String?,
    val videoDurationInSeconds: Long,
    val playerWidthPixels: Int,
    val playerHeightPixels: Int,
    val mvpdHash: String,
    val obfuscatedFreewheelProfileId: String,
    val obfuscatedFreewheelPersonaId: String?,
    val coppaApplies: Boolean,
    val deviceAdvertisingId: String,
    val deviceAdvertisingIdType: String,
    val deviceAdvertisingTrackingConsent: Boolean,
    val httpUserAgent: String,
    val appBundleId: String,
    val appName: String,
    val appVersion: String,
    val appBuild: String,
    val sdkName: String,
    val sdkVersion: String,
    val playerName: String,
    val playerVersion: String,
    val cdnName: String,
    @SerialName("bc") val bingeCount: String? = null,
    val isMiniPlayer: Boolean,
    val accountSegment: String,
    val contentSegment: String,
    val personaSegment: String,
    val channelName: String?,
    val playlistName: String?,
    val playlistClipPosition: String?,
    val locationLatitude: Double? = null,
    val locationLongitude: Double? = null,
    val locationPostalCode: String? = null,
    val variantId: String? = null,
    val curator: String? = null,
    val isPrefetch: Boolean,
    val brightlineEnabled: Boolean,
    @SerialName("_fw_atts") val appleAppTrackingTransparencyStatus: String? = null,
)
