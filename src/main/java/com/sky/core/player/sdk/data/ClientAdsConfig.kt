package com.sky.core.player.sdk.data

import android.location.Location
import com.sky.core.player.addon.common.data.PlaylistData

/**
 * Every field except enableBrightline has no default and must be passed explicitly. Nullable
 * fields such as bingeCount, playlist and location may be null, and Brightline stays off unless
 * enabled.
 */
data class ClientAdsConfig(
    val brand: String,
    val coppaApplies: Boolean,
    val deviceAdvertisingId: String,
    val deviceAdvertisingIdType: String,
    val deviceAdvertisingTrackingConsent: Boolean,
    val bingeCount: Int?,
    val isMiniPlayer: Boolean,
    val accountSegment: List<String>,
    val contentSegment: List<String>,
    val personaSegment: List<String>,
    val playlist: PlaylistData?,
    val location: Location?,
    val siteSection: String?,
    val caid: String?,
    val fwVcid2: String?,
    val velnodexFeatures: String?,
    val fwCuratorId: String?,
    /**
     * Set enableBrightline to true, when Brightline SDK is enabled.
     * Default is false, which means Brightline SDK is disabled.
     **/
    val enableBrightline: Boolean = false,
) {
    /**
     * The app's form: the app name stands as the brand, ad tagging as the tracking consent; the
     * device advertising id and the segments stay empty. The other ad request values (app version,
     * ids, key values, ceng, app store url, geo, Nielsen app id) have no field in the client data
     * that the add-ons read.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        appName: String,
        adTaggingEnabled: Boolean,
        cId: String,
        appVersion: String,
        enableLogging: Boolean,
        customParams: Map<String, String>?,
        logoUrlsAllowedByOperator: Boolean,
        streamIds: List<String>,
        keyValues: List<String>,
        operatorEntitlementCodes: List<String>,
        latLong: String?,
        location: Location?,
        ceng: String,
        appStoreUrl: String?,
        geo: String,
        nielsenAppId: String?,
        playlist: PlaylistData?,
    ) : this(
        brand = appName,
        coppaApplies = false,
        deviceAdvertisingId = "",
        deviceAdvertisingIdType = "",
        deviceAdvertisingTrackingConsent = adTaggingEnabled,
        bingeCount = null,
        isMiniPlayer = false,
        accountSegment = emptyList(),
        contentSegment = emptyList(),
        personaSegment = emptyList(),
        playlist = playlist,
        location = location,
        siteSection = null,
        caid = null,
        fwVcid2 = null,
        velnodexFeatures = null,
        fwCuratorId = null,
    )
}
