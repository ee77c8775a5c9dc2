/*
 * Holds one thumbnail stream's identity, image sizes, bandwidth, durations, grid counts and
 * segment list as an immutable value.
 */
package sky.wrapper.tv.player.coreVideoSDK.thumbnails

/**
 * Being a data class, equality and copy() cover all eleven properties, including the segment
 * list's elements.
 */
data class ThumbnailStream(
    val id: String,
    val tileHeight: Int,
    val tileWidth: Int,
    val thumbnailHeight: Int,
    val thumbnailWidth: Int,
    val bandwidth: Int,
    val maxSegmentDuration: Long,
    val thumbnailDuration: Long,
    val maxHorizontalThumbnailCount: Int,
    val maxVerticalThumbnailCount: Int,
    val thumbnailSegments: List<ThumbnailSegment>
)
