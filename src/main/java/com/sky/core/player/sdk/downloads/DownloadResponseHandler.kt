/*
 * Turns an OVP download session into a queued DownloadItem and hands the rest of the preparation
 * to the manager's worker queue. Each invocation merges the request headers, may rewrite the
 * manifest URL, maps the transport to a downloader scheme, then posts a PrepareDownloadAction. On
 * an unsupported transport, or on any exception along the way, nothing is posted. Instead, an item
 * is passed to notifyItem and the failure goes to the callbacks through reportFailure.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError
import offline.DownloadRequest2
import offline.DownloadState
import ovp.DownloadSession
import ovp.TransportType

class DownloadResponseHandler(
    private val manager: DownloadManagerImpl,
    private val request: DownloadRequest2,
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>,
) : (DownloadSession) -> Unit {

    override fun invoke(downloadResponse: DownloadSession) {
        try {
            val parsedHeaders = HashMap<String, String>()
            // Static request headers go in first and provider headers second, so on a duplicate
            // key the per-session provider value wins through putAll.
            request.headers()?.let(parsedHeaders::putAll)
            request.headersProvider().invoke(downloadResponse)?.let(parsedHeaders::putAll)

            val baseManifestUrl = downloadResponse.manifestUrl()
            // When rewriting is enabled, the URL goes through the manager's URI builder with no
            // extra parameters. Otherwise it is used exactly as the session returned it.
            val manifestUrl = if (request.rewriteManifestUrl()) {
                manager.uriBuilder().build(baseManifestUrl, emptyMap(), UriBuilderConfigurer(manager))
            } else {
                baseManifestUrl
            }
            // TransportType.valueOf throws for any name that is not an enum constant. That
            // exception is handled by the catch below, before the scheme mapping runs.
            val prefetchedItem = DownloadItem(
                itemId = downloadResponse.itemId(),
                manifestUrl = manifestUrl,
                drm = downloadResponse.drm(),
                licenseUrl = downloadResponse.protection().licenseUrl() ?: "",
                state = DownloadState.Queued,
                transport = TransportType.valueOf(downloadResponse.asset().format().transport()),
                headers = parsedHeaders,
                error = null,
            )

            // Map the OVP transport name to the downloader's scheme
            val transportScheme = when (downloadResponse.asset().format().transport()) {
                "DASH" -> "dash"
                "HLS" -> "hls"
                "HSS" -> "ss"
                else -> {
                    // The Queued item is passed to notifyItem first, then the failure is reported,
                    // and the return skips posting any preparation work.
                    manager.notifyItem(prefetchedItem)
                    manager.reportFailure(
                        "Unsupported transport type ${downloadResponse.asset().format().transport()} for ${request.assetId()}",
                        request.assetId(),
                        prefetchedItem,
                        null,
                        callbacks,
                    )
                    return
                }
            }

            // Preparation is posted to the worker queue rather than run here, so this handler
            // returns as soon as it has queued the work.
            manager.workerQueue().post(
                PrepareDownloadAction(
                    manager = manager,
                    manifestUrl = manifestUrl,
                    transportScheme = transportScheme,
                    response = downloadResponse,
                    request = request,
                    initialItem = prefetchedItem,
                    callbacks = callbacks,
                ),
            )
        } catch (error: Exception) {
            // The fallback is built from the asset id alone, because parsing may have failed
            // before prefetchedItem existed. Only the session's item id is copied over.
            val fallbackItem = DownloadItem(assetId = request.assetId()).copy(itemId = downloadResponse.itemId())
            manager.notifyItem(fallbackItem)
            manager.reportFailure(
                "Failed to parse OVP response for ${request.assetId()}: ${error.message}",
                request.assetId(),
                fallbackItem,
                error,
                callbacks,
            )
        }
    }
}
