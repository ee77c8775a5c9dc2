/*
 * Describes a single linear ad; the listener interfaces in this package receive it together with
 * its ad break.
 */
package com.sky.core.player.addon.common.adbreak

import com.sky.core.player.addon.common.ads.ConvivaAdInsights
import com.sky.core.player.addon.common.ads.Extension
import com.sky.core.player.addon.common.ads.TrackerEvent

data class AdData @JvmOverloads constructor(
    val name: String?,
    val identifier: String,
    val advertiser: String?,
    val duration: Long,
    val system: String? = null,
    val streamUrl: String? = null,
    val status: AdStatus,
    val positionWithinAdBreak: AdPosition?,
    val streamFormat: String? = null,
    val clickUrl: String? = null,
    val skipOffset: Long? = null,
    val adTagUrl: String? = null,
    val creativeId: String? = null,
    val adVerificationData: List<AdVerification> = emptyList(),
    val convivaAdInsights: ConvivaAdInsights? = null,
    val extensions: List<Extension> = emptyList(),
    val brightlineData: TrackerEvent? = null,
    val startTime: Long? = null,
)
