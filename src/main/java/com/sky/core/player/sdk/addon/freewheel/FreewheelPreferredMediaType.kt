/*
 * Holds the MIME type strings for preferring HLS or DASH streams.
 */
package com.sky.core.player.sdk.addon.freewheel

class FreewheelPreferredMediaType {
    companion object {
        const val HLS_PREFERRED_MEDIA_TYPE = "application/x-mpegURL"
        const val DASH_PREFERRED_MEDIA_TYPE = "application/dash+xml"
    }
}
