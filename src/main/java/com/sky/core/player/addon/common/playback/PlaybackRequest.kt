/*
 * Describes one playback request: content type, DRM, heartbeat, third-party SDK inputs, bookmark
 * and the CDN asset, plus a mutable session that is either the original stream or an SSAI-modified
 * one wrapping it. The stream property and resolveCommon read the session, and for SSAI sessions
 * they fall back to or resolve the original URL. withAds moves a session into the SSAI form
 * without nesting originals. applyWindowDuration resolves the original URL and every CDN endpoint
 * through StreamUrl and rewrites them with the window duration. It swaps in the new session and
 * asset only when the session URL is enabled and no endpoint resolves to UnknownUrl.
 */
package com.sky.core.player.addon.common.playback

import com.sky.core.player.addon.common.StreamUrl
import com.sky.core.player.addon.common.StreamUrl.UnknownUrl
import com.sky.core.player.addon.common.StreamUrl.WindowDuration

class PlaybackRequest internal constructor(
    val playbackType: ContentType,
    internal var session: PlaybackSession,
    val protection: Protection?,
    asset: Asset?,
    val heartbeat: Heartbeat?,
    val thirdParty: ThirdParty?,
    val bookmark: Bookmark?,
    val contentId: String? = null,
    val userId: String? = null,
    private val licenceToken: String? = null,
    private val deviceId: String? = null,
    val serviceKey: String? = null
) {
    /**
     * Readable within the module but replaced only by applyWindowDuration; its endpoints list is a
     * var, so the same Asset can still be changed in place.
     */
    internal var asset: Asset? = asset
        private set

    data class Bookmark(val positionMS: Long)

    data class Heartbeat(
        val url: String,
        val frequency: Int,
        val allowedMissed: Int
    )
    data class Protection(
        val type: DrmSystem,
        val assetId: String?,
        val licenceToken: String?,
        val userId: String?,
        val licenceAcquisitionUrl: String?,
        private val deviceId: String?
    )

    data class Cdn(
        val url: String,
        val adsUrl: String?,
        val name: String,
        val priority: Int?
    )

    data class ComscoreData(val userId: String, val contentId: String)
    data class FreewheelData(
        val userId: String?,
        val contentId: String?,
        val adCompatibilityEncodingProfile: String?,
        val adCompatibilityLegacyVodSupport: Boolean?
    )
    data class VelnoDexData(val streamId: String?)
    data class ConvivaData(val userId: String)

    /**
     * Represents the inputs for the third party SDKs
     */
    data class ThirdParty(
        val comscore: ComscoreData?,
        val conviva: ConvivaData?,
        val freewheel: FreewheelData?,
        val velnodex: VelnoDexData?
    )

    /**
     * Represents the capabilities of the player
     */
    data class Capabilities(
        val transport: String,
        val protection: String,
        val vCodec: String,
        val aCodec: String,
        val container: String
    )

    /**
     * The stream being played: an SSAI-stitched stream falls back to its original one.
     */
    sealed class Stream {
        abstract val url: String

        data class WithoutFallback(override val url: String) : Stream()
        data class WithFallback(override val url: String, val fallback: WithoutFallback) : Stream()
    }

    /**
     * Built fresh on each read from the current session; e.g. an SSAIModified session with
     * stitched URL A over an original with URL B yields WithFallback(A, WithoutFallback(B)).
     */
    val stream: Stream
        get() = when (val session = session) {
            is PlaybackSession.Original -> Stream.WithoutFallback(session.streamUrl)
            is PlaybackSession.SSAIModified ->
                Stream.WithFallback(session.streamUrl, Stream.WithoutFallback(session.originalSession.streamUrl))
        }

    /**
     * Represents the stream endpoints and their format
     */
    data class Asset(var endpoints: List<Cdn>, val format: Capabilities)

    /**
     * Represents a playback session.
     */
    sealed class PlaybackSession {
        abstract val streamUrl: String
        abstract val adsUrl: String?

        data class Original(
            override val streamUrl: String,
            override val adsUrl: String?,
        ) : PlaybackSession()

        data class SSAIModified(
            override val streamUrl: String,
            override val adsUrl: String?,
            val originalSession: Original,
            var resultCode: Int
        ) : PlaybackSession()

        /**
         * Promotes to SSAIModified with the given URLs; from Original it wraps this with
         * resultCode 0, from SSAIModified it reuses the existing original and result code, so
         * originals never nest.
         */
        fun withAds(
            streamUrl: String,
            adsUrl: String?
        ) = when (this) {
            is Original -> SSAIModified(streamUrl, adsUrl, this, 0)
            is SSAIModified -> SSAIModified(streamUrl, adsUrl, originalSession, resultCode)
        }
    }

    /**
     * Resolves the non-SSAI URL in both cases, so ad stitching never changes the result.
     */
    internal fun resolveCommon() = when (val session = session) {
        is PlaybackSession.Original -> StreamUrl.create(session.streamUrl, playbackType)
        is PlaybackSession.SSAIModified -> StreamUrl.create(session.originalSession.streamUrl, playbackType)
    }

    // The session and asset are only replaced when every URL could be resolved;
    // the endpoint list itself is rewritten as soon as the session URL is enabled.
    internal fun applyWindowDuration(windowDuration: WindowDuration) {
        // Assigned in each session branch, then cleared later if any endpoint resolves to
        // UnknownUrl.
        var isValid: Boolean
        val updatedSession = when (val sessionVal = session) {
            is PlaybackSession.Original -> {
                val resolved = StreamUrl.create(sessionVal.streamUrl, playbackType)
                isValid = resolved.isEnabled

                PlaybackSession.Original(
                    streamUrl = resolved.withDuration(windowDuration),
                    adsUrl = sessionVal.adsUrl
                )
            }

            is PlaybackSession.SSAIModified -> {
                // Only the original URL gets the window duration; the stitched streamUrl, its
                // adsUrl and the result code are carried over unchanged.
                val resolved = StreamUrl.create(sessionVal.originalSession.streamUrl, playbackType)
                isValid = resolved.isEnabled
                val ssai = PlaybackSession.Original(
                    resolved.withDuration(windowDuration),
                    sessionVal.originalSession.adsUrl
                )

                PlaybackSession.SSAIModified(
                    streamUrl = sessionVal.streamUrl,
                    adsUrl = sessionVal.adsUrl,
                    originalSession = ssai,
                    resultCode = sessionVal.resultCode
                )
            }
        }

        if (isValid) {
            // A null asset skips the endpoint checks entirely and leaves updatedAsset null.
            val updatedAsset = asset?.apply {
                val originalSize = endpoints.size

                endpoints = endpoints.map {
                    val streamUrl = StreamUrl.create(it.url, playbackType)
                    if (streamUrl is UnknownUrl) {
                        isValid = false
                    }
                    Cdn(
                        streamUrl.withDuration(windowDuration),
                        it.adsUrl,
                        it.name,
                        it.priority
                    )
                }.toMutableList().apply {
                    // Inside this apply, endpoints still names the Asset's old list because the
                    // assignment happens after the whole expression, so the unmodified CDNs are
                    // appended with priority shifted past the originals: priorities 1 and 2 give 1
                    // and 2 for the duration URLs and 3 and 4 for the unmodified ones, while a
                    // null priority stays null.
                    endpoints.forEach {
                        add(
                            Cdn(it.url, it.adsUrl, it.name, it.priority?.plus(originalSize))
                        )
                    }
                }
            }

            // Rechecked because an UnknownUrl endpoint may have cleared the flag during mapping,
            // in which case neither the session nor the asset reference is replaced.
            if (isValid) {
                session = updatedSession
                asset = updatedAsset
            }
        }
    }
}
