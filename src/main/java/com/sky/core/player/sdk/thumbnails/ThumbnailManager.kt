package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import com.comcast.helio.subscription.ThumbnailDataEvent

import thumbnail.UriFormat

/**
 * Interface for the component responsible for processing received thumbnails and providing
 * bitmaps from a cached collection based on a specified playback position
 */
public interface ThumbnailManager {

    /**
     * Whether or not the manager has received information about the thumbnails available for
     * the media
     */
    public fun isReady(): Boolean

    /**
     * Retrieve the thumbnail image from the store that is most appropriate to display for the
     * given playback position
     */
    public suspend fun getThumbnailBitmap(positionMs: Long, range: UriFormat): Bitmap?

    /**
     * Process a received thumbnail data event and store it
     */
    public fun handleThumbnailEvent(thumbnailDataEvent: ThumbnailDataEvent)

    /**
     * Destroys the thumbnail manager and terminates its processing logic
     */
    public fun destroy()

    /**
     * @return a list of received thumbnail events.
     */
    public fun getThumbnailEvents(): List<ThumbnailDataEvent>

    /**
     * Starts the thumbnail fetching.
     */
    public suspend fun prepareThumbnails(
        durationMs: Long,
    )
}
