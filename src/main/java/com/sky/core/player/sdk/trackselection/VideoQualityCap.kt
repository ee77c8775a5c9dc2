/*
 * Describes a video quality cap as a serializable sealed hierarchy, where each variant converts
 * itself to a TrackSelectionCap through toTrackSelectionCap. The resolution and bitrate variants
 * pass their values straight through. The DRM variant wraps one non-DRM cap and converts its
 * security level, its optional HDCP version and its inner cap. None converts to null. The
 * companion holds a default cap and the check that forbids nesting one DRM cap in another.
 */
package com.sky.core.player.sdk.trackselection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
public sealed class VideoQualityCap {
    public abstract fun toTrackSelectionCap(): TrackSelectionCap?

    companion object {
        // Uses require, so a DrmCapabilityVideoQualityCap fails with IllegalArgumentException;
        // errMsgCapName only shapes the message, e.g. "videoQualityCap cannot be a
        // DrmCapabilityVideoQualityCap!".
        public fun ensureNotDrmCap(cap: VideoQualityCap, errMsgCapName: String) {
            require(cap !is DrmCapabilityVideoQualityCap) {
                "${errMsgCapName} cannot be a DrmCapabilityVideoQualityCap!"
            }
        }

        // Limits height to 720 and leaves widthPixels null.
        public val defaultCap: MaxResolutionCap = MaxResolutionCap(
            widthPixels = null,
            heightPixels = 720,
        )
    }

    @Serializable
    public data class MaxResolutionCap(
        public val widthPixels: Int? = null,
        public val heightPixels: Int,
    ) : VideoQualityCap() {
        override fun toTrackSelectionCap(): TrackSelectionCap {
            // widthPixels is passed on unchanged, including null.
            return TrackSelectionCap.MaxResolution(widthPixels, heightPixels)
        }
    }

    @Serializable
    public data class MaxBitrateCap(
        public val maxVariantBps: Int,
    ) : VideoQualityCap() {
        override fun toTrackSelectionCap(): TrackSelectionCap {
            return TrackSelectionCap.MaxBitrate(maxVariantBps)
        }
    }

    @Serializable
    public data class DrmCapabilityVideoQualityCap(
        public val drmSecurityLevel: DrmSecurityLevel,
        public val minHdcpVersion: HdcpVersion? = null,
        public val videoQualityCap: VideoQualityCap,
    ) : VideoQualityCap() {
        init {
            // Runs on construction, so the wrapped cap can never be a DRM cap and the conversion
            // below recurses at most one level.
            ensureNotDrmCap(
                videoQualityCap, "videoQualityCap"
            )
        }

        override fun toTrackSelectionCap(): TrackSelectionCap {
            // content is null when the wrapped cap is None.
            return TrackSelectionCap.DrmCapability(
                drmSecurityLevel = drmSecurityLevel.toCapabilityLevel(),
                minHdcpVersion = minHdcpVersion?.toCapabilityVersion(),
                content = videoQualityCap.toTrackSelectionCap(),
            )
        }

        public enum class DrmSecurityLevel {
            Software,
            Hardware;

            /** @suppress */
            public fun toCapabilityLevel(): TrackSelectionCap.DrmCapability.CapabilityLevel {
                // The when has no else branch, so any new constant needs its own mapping here.
                return when (this) {
                    Software -> TrackSelectionCap.DrmCapability.CapabilityLevel.Software
                    Hardware -> TrackSelectionCap.DrmCapability.CapabilityLevel.Hardware
                }
            }
        }

        public enum class HdcpVersion {
            HDCP_V1,
            HDCP_V2,
            HDCP_V2_1,
            HDCP_V2_2,
            HDCP_V2_3;

            /** @suppress */
            public fun toCapabilityVersion(): TrackSelectionCap.DrmCapability.HdcpVersion {
                return when (this) {
                    HDCP_V1 -> TrackSelectionCap.DrmCapability.HdcpVersion.HDCP_V1
                    HDCP_V2 -> TrackSelectionCap.DrmCapability.HdcpVersion.HDCP_V2
                    HDCP_V2_1 -> TrackSelectionCap.DrmCapability.HdcpVersion.HDCP_V2_1
                    HDCP_V2_2 -> TrackSelectionCap.DrmCapability.HdcpVersion.HDCP_V2_2
                    HDCP_V2_3 -> TrackSelectionCap.DrmCapability.HdcpVersion.HDCP_V2_3
                }
            }
        }
    }

    @Parcelize
    public data object None : VideoQualityCap(), Parcelable {
        /**
         * The only variant that yields no TrackSelectionCap.
         */
        override fun toTrackSelectionCap(): TrackSelectionCap? {
            return null
        }
    }
}
