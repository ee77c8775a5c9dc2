/*
 * Holds one thumbnail tile's URL with the playback start position and duration it covers.
 */
package sky.wrapper.tv.player.coreVideoSDK.thumbnails

data class ThumbnailSegment(val tileUrl: String, val startPosition: Double, val duration: Double)
