/*
 * Starts an ad-insertion session for a playback request and rewrites its initial VOD source in
 * place. Only an AdBreakHandler2 source with an advert URL and an advert service starts a session.
 * On success the playout URL from startSession, with the client manifest URL's query string
 * appended, becomes the session URL. On failure the source reverts to its plain source, the
 * session is destroyed, the service is cleared and the error dispatcher is told of the release.
 * The same PlaybackRequest object is returned in every case.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException

import ij.AdBreakHandler2
import ij.PlainContentSource
import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.UrlWithQuery

internal class MediaTailorAddonStartSession(
    private val playoutResponseData: PlaybackRequest,
    private val addon: MediaTailorAddon,
) {

    /**
     * Starts a MediaTailor session and points the initial VOD source at the session's stream,
     * falling back to the plain source when the session cannot be started.
     */
    suspend fun resumeSession(): PlaybackRequest {
        val advertUrl = playoutResponseData.initialVodSource.advertUrl()
        val advertService = addon.advertService
        // With no advert URL or no advert service there is nothing to start, so the request is
        // returned unchanged.
        if (advertUrl == null || advertService == null) return playoutResponseData
        return when (val source = playoutResponseData.initialVodSource) {
            is PlainContentSource -> playoutResponseData

            is AdBreakHandler2 -> {
                val clientManifestUrl = source.plainSource.url
                // Any throwable, or no playout URL, counts as failure, so every error falls back to
                // the plain source.
                val result = runCatching {
                    checkNotNull(advertService.startSession(advertUrl))
                }

                result.onSuccess { playoutUrl ->
                    // Carry the client manifest URL's query parameters over to the playout URL
                    val finalUrl = let {
                        val urlWithQueryParams =
                            clientManifestUrl.takeIf {
                                val noSchemeUrl = clientManifestUrl.substringAfter("://")
                                val scheme =
                                    clientManifestUrl.substringBefore("://").takeIf { it.isNotEmpty() }
                                clientManifestUrl.contains("://") && scheme != null && noSchemeUrl.isNotEmpty()
                            }
                        val restOfTheUrlWithoutScheme =
                            urlWithQueryParams?.substringAfter("://")

                        // The host is the text after the scheme up to the first "?" or "/".
                        val domainAndSubDomain =
                            restOfTheUrlWithoutScheme
                                ?.substringBefore("?")
                                ?.substringBefore("/")

                        val locator = restOfTheUrlWithoutScheme
                            ?.substringAfter(domainAndSubDomain.orEmpty())
                            ?.substringAfter("/")
                            ?.substringBefore("?")

                        val queryParameters = urlWithQueryParams
                            ?.takeIf {
                                urlWithQueryParams.contains("?") && domainAndSubDomain != null
                            }
                            ?.substringAfter("?")

                        // A null query string makes finalUrl null, so the playout URL is used as
                        // returned.
                        if (queryParameters != null) {
                            UrlWithQuery(playoutUrl)
                                .let {
                                    // A manifest URL ending in "?" gives an empty string, which
                                    // leaves the playout URL as it is.
                                    if (queryParameters.isEmpty()) {
                                        it
                                    } else {
                                        val query = it.query
                                        // The separator depends on the playout URL's own query:
                                        // none adds "?", an empty one appends directly, and any
                                        // other adds "&".
                                        if (query == null) {
                                            UrlWithQuery(it.url + '?' + queryParameters)
                                        } else if (query.isEmpty()) {
                                            UrlWithQuery("${it.url}$queryParameters")
                                        } else {
                                            UrlWithQuery(it.url + '&' + queryParameters)
                                        }
                                    }
                                }
                                .url
                        } else {
                            null
                        }
                    }

                    playoutResponseData.initialVodSource = source.withSessionUrls(finalUrl ?: playoutUrl, advertUrl)
                }

                result.onFailure { error ->
                    if (error is NetworkApiException) {
                        addon.reportAdsFailoverError(error)
                    }
                    playoutResponseData.initialVodSource = source.plainSource
                    addon.advertService?.destroySession(true)
                    // Clearing the service means a later resumeSession returns the request
                    // untouched at the early check.
                    addon.advertService = null
                    addon.adInsertionErrorDispatcher.onSessionRelease()
                }

                playoutResponseData
            }
        }
    }
}
