package com.sky.core.player.sdk.addon.networkLayer

interface NetworkApi {
    /**
     * Call one of the endpoints with callbacks for response processing
     */
    suspend fun call(
        request: Request,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((NetworkApiException) -> Unit)? = null
    )
}
