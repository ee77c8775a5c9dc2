package sky.wrapper.tv.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.AdVerification

/**
 * @property system The system the ad comes from.
 * @property advertiser       The advertiser associated with this ad asset.
 * @property duration         The duration of this advert asset.
 * @property streamUrl        The URL of the media stream to be played.
 * @property status      The status of the asset.
 * @property positionWithinAdBreak Where in the ad break this ad asset appears in the sequence.
 * @property skipOffset       The offset into the playback of this ad from which it can be skipped.
 * @property adVerificationData Verification data for this ad asset.
 */
data class AdDataCustom (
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
    val adVerificationData: List<AdVerification> = emptyList(),
    val extensions: List<AdExtension> = emptyList()
)
