package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.sdk.addon.playout.AdProvider
import com.sky.core.player.sdk.addon.playout.MeasurementVendor

/**
 * Data object to support the playback of assets with ads in addons.
 *
 * @property assetMetadata Ad media item metadata of associated asset. Optional.
 * @property clientAdsConfig Metadata required for client side ad insertion.
 * @property obfuscatedProfileIds Obfuscated profile ids per measurement vendor. Optional.
 * @property obfuscatedPersonaIds Obfuscated persona ids per ad provider. Optional.
 * @property userInfo User information param.
 */
data class SessionMetadata(
    val assetMetadata: MediaItem? = null,

    val clientAdsConfig: ClientAdsConfig? = null,

    val obfuscatedProfileIds: Map<MeasurementVendor, String?> = emptyMap(),
    val obfuscatedPersonaIds: Map<AdProvider, String?> = emptyMap(),
    val userInfo: Map<String, Any>? = null,
) {
    /**
     * The app's form: the media item, the ids per measurement vendor and the queued passes, which
     * the app's OVP integration reads back from [userInfo].
     */
    constructor(
        mediaItem: MediaItem?,
        clientAdsConfig: ClientAdsConfig?,
        measurementIds: Map<MeasurementVendor, String?>,
        queuedPasses: Map<String, Any>?,
    ) : this(
        assetMetadata = mediaItem,
        clientAdsConfig = clientAdsConfig,
        obfuscatedProfileIds = measurementIds,
        userInfo = queuedPasses,
    )
}
