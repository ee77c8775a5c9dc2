/*
 * Builds playout responses from plain stream URLs instead of a server reply, and defines the shape
 * that every subtype exposes. fromManifestUrl wraps one URL in a list and delegates to
 * fromStreamUrls. That method derives protection, an initial session and an asset from the list,
 * then picks the subtype by the requested playback type. Only VOD, Clip, Linear, SingleLiveEvent,
 * FullEventReplay and Preview are mapped, and any other type throws IllegalArgumentException. The
 * session is a var on every subtype, so holders of a response may replace it after construction.
 */
package com.sky.core.player.sdk.common.model

import com.sky.core.player.sdk.data.DrmType

sealed class PlayoutResponse {
    abstract val assetType: PlaybackType
    abstract var session: PlaybackModels.StreamSession
    abstract val protection:PlaybackModels.Protection
    abstract val asset: PlaybackModels.Asset?
    abstract val heartbeat: PlaybackModels.Heartbeat?
    abstract val thirdPartyData: PlaybackModels.ThirdParty?
    abstract val contentId: String?
    abstract val serviceKey: String?
    abstract val bookmark: PlaybackModels.Bookmark2?

    companion object Factory2 {
        fun fromStreamUrls(
            streamUrls: List<String>,
            assetType: PlaybackType,
            drmType: DrmType,
            licenceAcquisitionUrl: String?,
        ): PlayoutResponse {
            // Licence token and user ID stay null because only the DRM type and the optional
            // licence URL come from the caller.
            val protection = PlaybackModels.Protection(
                type = drmType,
                licenceToken = null,
                userId = null,
                licenceAcquisitionUrl = licenceAcquisitionUrl
            )
            // first() throws NoSuchElementException on an empty list, so callers must pass at
            // least one URL.
            val initialUrl = streamUrls.first()

            // The first URL fills both session arguments.
            val session = PlaybackModels.StreamSession.OriginalSession(initialUrl, initialUrl)
            // The first URL is the primary stream; the remaining ones become backup streams.
            val asset : () -> PlaybackModels.Asset = {
                PlaybackModels.Asset(
                    endpoints = streamUrls.drop(1).map {
                        // Every backup endpoint gets the fixed name "None". For example, [a, b, c]
                        // yields endpoints b and c with the session on a, while a single URL
                        // yields an empty endpoint list.
                        PlaybackModels.Cdn(it, name = "None")
                    },
                    format = PlaybackModels.Capabilities.create(initialUrl, drmType)
                )
            }

            // The asset is built only inside a matched branch, so the else path throws before any
            // Capabilities are created.
            when (assetType) {
                // Clip shares the VOD branch, and VodPlayoutResponse fixes assetType to VOD, so a
                // Clip request returns a response that reports VOD.
                PlaybackType.VOD, PlaybackType.Clip -> {
                    VodPlayoutResponse(
                        session = session,
                        protection = protection,
                        asset = asset.invoke(),
                        bookmark = null,
                    )
                }

                PlaybackType.Linear -> {
                    LivePlayoutResponse(
                        session = session,
                        protection = protection,
                        asset = asset.invoke()
                    )
                }

                PlaybackType.SingleLiveEvent -> {
                    SingleLiveEventPlayoutResponse(session = session, protection = protection, asset = asset.invoke())
                }

                PlaybackType.FullEventReplay -> {
                    FullEventReplayPlayoutResponse(
                        session = session,
                        protection = protection,
                        asset = asset.invoke(),
                        bookmark = null
                    )
                }

                PlaybackType.Preview -> {
                    // The protection built above is not passed here. PreviewPlayoutResponse always
                    // carries its own DrmType.None protection, so drmType and
                    // licenceAcquisitionUrl have no effect for previews.
                    PreviewPlayoutResponse(session = session, asset = asset.invoke(), bookmark = null)
                }

                else -> throw IllegalArgumentException("Unhandled asset type ${assetType.name}")
            }.run { return this }

        }

        // Defaults to VOD with no DRM and no licence URL, so a bare URL gives a VodPlayoutResponse
        // with an empty endpoint list.
        fun fromManifestUrl(
            manifestUrl: String,
            assetType: PlaybackType = PlaybackType.VOD,
            drmType: DrmType = DrmType.None,
            licenceAcquisitionUrl: String? = null,
        ): PlayoutResponse {
            return fromStreamUrls(listOf(manifestUrl), assetType, drmType, licenceAcquisitionUrl)
        }
    }
}
