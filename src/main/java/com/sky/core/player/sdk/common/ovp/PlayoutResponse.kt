/*
 * Builds PlayoutResponse values from bare stream URLs and a playback type. The public factories
 * pass an integer key and their arguments to buildPlayout, which picks a branch from the key's
 * remainder against a divisor computed at runtime. One branch wraps a single URL in a list and
 * re-enters the list factory. The other builds protection, a session and an asset, then chooses
 * the concrete response class by PlaybackType. Both dispatch functions expose the same routing for
 * raw keys.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

import com.sky.core.player.sdk.data.DrmType
import ij.DispatchKeys

/**
 * Master interface used to represent the core fields within a playout response.
 */
sealed interface PlayoutResponse {
    /**
     * Implementations inherit this forwarder, so calling dispatch on any response runs the same
     * companion routing and ignores the instance's own state.
     */
    fun dispatch(key: Int, vararg args: Any?): Any? = Companion.dispatch(key, *args)

    val asset: PlaybackModels.Asset?
    var session: PlaybackModels.StreamSession
    val assetType: PlaybackType
    val adInstructions: OVP.AdInstructions2?
    val heartbeat: PlaybackModels.Heartbeat?
    val protection: PlaybackModels.Protection
    val thirdPartyData: PlaybackModels.ThirdParty?
    val bookmark: PlaybackModels.Bookmark2?
    val nielsenTrackingType: OVP.NielsenTrackingType?
    val contentId: String?
    val serviceKey: String?
    val containsMandatoryPinEvents: Boolean

    companion object {

        fun dispatch(key: Int, vararg args: Any?): Any? {
            return buildPlayout(key, *args)
        }

        /**
         * JvmStatic lets Java call this on the interface directly, but without JvmOverloads Java
         * callers must pass all four arguments. The list overload below has no JvmStatic, so Java
         * reaches it through Companion.
         */
        @JvmStatic
        fun fromUrlAndType(manifestUrl: String, assetType: PlaybackType = PlaybackType.VOD, drmType: DrmType = DrmType.None, skadnId: String? = null): PlayoutResponse {
            // A key whose remainder matches no branch yields null, and this cast then throws
            // instead of returning null.
            return buildPlayout(336106, manifestUrl, assetType, drmType, skadnId) as PlayoutResponse
        }

        fun fromUrlAndType(streamUrls: List<String>, assetType: PlaybackType = PlaybackType.VOD, drmType: DrmType = DrmType.None, skadnId: String? = null): PlayoutResponse {
            return buildPlayout(291293, streamUrls, assetType, drmType, skadnId) as PlayoutResponse
        }

        /**
         * Every URL becomes a stream entry, the first one being the primary, so a single URL yields
         * one stream entry.
         */
        private fun populateAsset(streamUrls: List<String>, contentId: String, drmType: DrmType): PlaybackModels.Asset {
            // Every URL becomes a stream entry, in the order given
            val streams = streamUrls
                .map { url ->
                    PlaybackModels.Cdn(
                        url, null, "None"
                    )
                }

            // Capabilities are keyed by the same contentId as the session, so session and asset
            // describe one content.
            val manifest =
                PlaybackModels.Capabilities.create(
                    contentId,
                    drmType
                )
            return PlaybackModels.Asset(streams, manifest)

        }

        // The divisor is only known at runtime; its remainder selects the factory overload
        private fun buildPlayout(key: Int, vararg args: Any?): Any? {
            // Any remainder other than 1 or 2 returns null, and a divisor of zero throws
            // ArithmeticException.
            return when (key % (0xde86398d.toInt() xor DispatchKeys.seed())) {
                1 ->
                    fromUrlAndType(listOf(args[0] as String), args[1] as PlaybackType, args[2] as DrmType, args[3] as String?)

                2 -> {
                    // The element type is not checked by this cast, so a list holding non-String
                    // values fails only when an element is read.
                    val streamUrls = args[0] as List<String>
                    val assetType = args[1] as PlaybackType
                    val drmType = args[2] as DrmType
                    val skadnId = args[3] as String?


                    val protection = PlaybackModels.Protection(
                        drmType, null, null, null, skadnId
                    )

                    // first() throws NoSuchElementException on an empty list. The first URL serves
                    // as both session ids and as the content id.
                    val contentId = streamUrls.first()
                    val sessionIds = PlaybackModels.StreamSession.OriginalSession(
                        contentId,
                        contentId
                    )
                    // Preview is the only type built without protection, and any type not listed
                    // throws IllegalArgumentException naming it.
                    when (assetType) {
                        PlaybackType.VOD, PlaybackType.Clip -> VodPlayoutResponse(
                            sessionIds,
                            protection,
                            populateAsset(streamUrls, contentId, drmType),
                            null, null, null, null, null
                        )

                        PlaybackType.Linear -> LivePlayoutResponse(
                            sessionIds,
                            protection,
                            populateAsset(streamUrls, contentId, drmType)
                        )

                        PlaybackType.SingleLiveEvent -> SingleLiveEventPlayoutResponse(
                            sessionIds,
                            protection,
                            populateAsset(streamUrls, contentId, drmType)
                        )

                        PlaybackType.FullEventReplay -> FullEventReplayPlayoutResponse(
                            sessionIds,
                            protection,
                            populateAsset(streamUrls, contentId, drmType),
                            null, null, null, null
                        )

                        PlaybackType.Preview -> PreviewPlayoutResponse(
                            sessionIds,
                            populateAsset(streamUrls, contentId, drmType),
                            null, null
                        )

                        else -> throw IllegalArgumentException("Unhandled asset type ${assetType.name}")
                    }
                }


                else -> null
            }
        }
    }
}
