/*
 * Carries per-playback client, device, advertising-consent and content-targeting values as one
 * immutable record, with equality and copying supplied by the data class.
 */
package com.sky.core.player.addon.common.data

/**
 * Only appleAppTrackingTransparencyStatus has a default, so every other value must be passed when
 * constructing.
 */
data class ClientData(
	val brand: String,
	val videoDurationInMillis: Long,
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
	val location: Location2?,
	val siteSection: String?,
	val genre: String?,
	val caid: String?,
	val fwVcid2: String?,
	val velnodexFeatures: String?,
	val fwCuratorId: String?,
	val brightlineEnabled: Boolean,
	val appleAppTrackingTransparencyStatus: Int? = null,
)
