package com.comcast.helio.subscription

import com.google.android.exoplayer2.source.dash.manifest.Representation

/**
 * An [Event] that is fired when the manifest offers thumbnail sheets.
 *
 * @property thumbnailRepresentation The representation whose segments are the sheets.
 * @property thumbnailWidth Width of one thumbnail, in px.
 * @property thumbnailHeight Height of one thumbnail, in px.
 * @property horizontalTiles Thumbnails per sheet row.
 * @property verticalTiles Thumbnails per sheet column.
 */
data class ThumbnailDataEvent(
    val thumbnailRepresentation: Representation.MultiSegmentRepresentation,
    val thumbnailWidth: Int,
    val thumbnailHeight: Int,
    val horizontalTiles: Int,
    val verticalTiles: Int
) : Event()
