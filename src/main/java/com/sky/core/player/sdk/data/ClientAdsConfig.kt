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
)
