package com.sky.core.player.sdk.sessionController.streamvariant

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions

/**
 * Utility to resolve the stream variant of a [PlayoutResponse].
 */
public interface StreamVariantResolver {
    /**
     * Method to resolve the stream variant and return the updated response.
     */
    public fun resolveStreamVariant(playoutResponse: PlayoutResponse, sessionOptions: SessionOptions): PlayoutResponse
}
