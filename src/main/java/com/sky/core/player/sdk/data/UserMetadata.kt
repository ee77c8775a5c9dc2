package com.sky.core.player.sdk.data

import android.location.Location
import com.sky.core.player.addon.common.data.PlaylistData

/**
 * UserMetadata holds user related data.
 *
 * @property coppaApplies COPPA flag.
 * @property deviceAdvertisingId Device advertisingIdentifier.
 * @property deviceAdvertisingIdType Device advertisingIdentifier type.
 * @property deviceAdvertisingTrackingConsent Advertising tracking preference/consent.
 * @property bingeCount Binge number e.g. 1,2,3.
 * @property isMiniPlayer Flag to indicate if this is a mini player
 * @property location Location of the user.
 * @property siteSection Site section the user is in.
 * @property velnodexFeatures Map of additional feature keys and values.
 */
data class UserMetadata(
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
    var playlist: PlaylistData?,
    val location: Location?,
    val siteSection: String?,
    val caid: String?,
    val fwVcid2: String?,
    val velnodexFeatures: Map<String, String>?,
    val fwCuratorId: String?,
    val enableBrightline: Boolean = false,
    val fwObfuscatedId: String? = null,
    val product: String? = null,
    val syndicator: String? = null,
    val geostation: String? = null,
    val mvpdHash: String? = null,
    val appBrand: String? = null,
    val dataProtection: Map<Any, Map<Any, Any>>? = null,
    val personaMaturityRating: Int? = null,
    val callSign: String? = null,
)

