/*
 * Holds playback DRM settings and maps the integer type code to an SDK DrmType.
 */
package sky.wrapper.tv.player.data

import com.sky.core.player.sdk.data.DrmType

data class DrmConfiguration(
    val type: Int,
    val licenceAcquisitionUrl: String,
    val customChallengeData: String,
    val deviceId: String
) {
    /**
     * Codes outside 0–2, including negatives, yield DrmType.None.
     */
    val drmType
        get() = when (type) {
            0 -> DrmType.PlayReady
            1 -> DrmType.Widevine
            2 -> DrmType.VGC
            else -> DrmType.None
        }
}
