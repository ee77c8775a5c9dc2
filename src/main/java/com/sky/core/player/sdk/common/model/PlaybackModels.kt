/*
 * Data holders describing a stream to play: its URL session, its CDN endpoints, its format and DRM
 * capabilities, its protection details, heartbeat settings and third-party tracking data. The only
 * derivation is in Capabilities.create, which gets the transport from StreamFormat.parse on the
 * manifest URL and the protection from the DrmType name. Because parse throws
 * IllegalArgumentException on an unrecognised extension, create throws too, and no Capabilities is
 * built.
 */
package com.sky.core.player.sdk.common.model

import androidx.core.net.toUri
import com.sky.core.player.sdk.data.DrmType
import java.util.Locale

/**
 * Data models describing a stream to play and the data attached to it.
 */

class PlaybackModels {

    /**
     * Stream and ads URLs of a session, either as originally requested or
     * as modified by server-side ad insertion.
     */
    sealed class StreamSession {
        abstract val streamUrl: String
        abstract val adsUrl: String?

        data class OriginalSession(
            override val streamUrl: String,
            override val adsUrl: String?
        ) : StreamSession() {
            override fun toString(): String = "Original(streamUrl=$streamUrl, adsUrl=$adsUrl)"
        }

        /**
         * Keeps the unmodified OriginalSession alongside the ad-inserted URLs, so both stay
         * available; resultCode is a var and can be changed after construction.
         */
        data class SsaiModifiedSession(
            override val streamUrl: String,
            override val adsUrl: String?,
            val originalSession: OriginalSession,
            var resultCode: Int
        ) : StreamSession() {
            override fun toString(): String =
                "SSAIModified(streamUrl=$streamUrl, adsUrl=$adsUrl, originalSession=$originalSession, resultCode=$resultCode)"
        }
    }

    /**
     * endpoints is a var, so the CDN list can be replaced on an existing Asset.
     */
    data class Asset(
        var endpoints: List<Cdn>,
        val format: Capabilities,
    )

    data class Cdn(
        val url: String,
        val adsUrl: String? = null,
        val name: String,
        val priority: Int? = null
    )

    data class Capabilities(
        val transport: String,
        val protection: String = "",
        val vCodec: String = "",
        val aCodec: String = "",
        val container: String = "",
    ) {
        companion object {
            /**
             * Only transport and protection are filled in; the codec and container fields keep
             * their "" defaults.
             */
            fun create(manifestUrl: String, drmType: DrmType): Capabilities {
                val streamFormat = StreamFormat.parse(manifestUrl)

                return Capabilities(
                    transport = streamFormat.name,
                    protection = drmType.name
                )
            }
        }
    }

    enum class StreamFormat(val extension: String) {
        /** HLS playlist */
        HLS("m3u8"),

        /** Dash manifest */
        DASH("mpd"),

        /** Progressive download */
        MP4("mp4"),

        /** Smooth streaming */
        HSS("manifest");

        companion object {
            /**
             * Map a raw file name or URL to a [StreamFormat] by the extension in
             * its last path segment. Throws if we don't recognise the extension.
             */
            fun parse(manifestUrl: String): StreamFormat {
                // The last path segment excludes the query and fragment, so "a/index.mpd?x=m3u8"
                // yields "index.mpd". A missing segment becomes "", which matches no extension and
                // throws.
                val lastSegment = manifestUrl.toUri()
                    .lastPathSegment.orEmpty()
                    .lowercase(Locale.getDefault())
                // Checks use contains, not an ending match, so order decides ties: "clip.mp4.m3u8"
                // gives HLS because HLS is tested first, and "manifest.mpd" gives DASH before HSS
                // is reached.
                return when {
                    lastSegment.contains(HLS.extension) -> HLS

                    lastSegment.contains(DASH.extension) -> DASH

                    lastSegment.contains(MP4.extension) -> MP4

                    lastSegment.contains(HSS.extension) -> HSS

                    else -> throw IllegalArgumentException(
                        "Attempted playback of unknown type: $lastSegment"
                    )
                }
            }
        }
    }

    /**
     * toString prints the name "Bookmark" rather than "Bookmark2".
     */
    data class Bookmark2(val positionMS: Long) {
        override fun toString(): String = "Bookmark(positionMS=$positionMS)"
    }

    data class Protection(
        val type: DrmType,
        val assetId: String? = null,
        val licenceToken: String?,
        val userId: String?,
        val licenceAcquisitionUrl: String? = null,
        val contentReference: String? = null,
        val deviceId: String? = null,
    )

    data class ComscoreData(
        val userId: String,
        val contentId: String,
    )

    data class ConvivaData(
        val userId: String
    )

    data class FreewheelData(
        val userId: String?,
        val contentId: String?,
        val adCompatibilityEncodingProfile: String?,
        val adCompatibilityLegacyVodSupport: Boolean?
    )

    data class VelnoDexData(
        val streamId: String?
    )

    data class Heartbeat(
        val url: String,
        val frequency: Int,
        val allowedMissed: Int
    )

    /**
     * Each partner's data is nullable, so any of them can be left out.
     */
    data class ThirdParty(
        val comscore: ComscoreData?,
        val conviva: ConvivaData?,
        val freewheel: FreewheelData?,
        val velnodex: VelnoDexData?,
    )
}
