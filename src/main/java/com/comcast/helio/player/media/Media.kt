/*
 * Describes playable media by its URL and how to build its MediaSource.
 */
package com.comcast.helio.player.media

import com.google.android.exoplayer2.source.MediaSource

interface Media {

    val adsId: Unit

    val url: String

    fun buildMediaSource(dependencies: MediaSourceDependencies): MediaSource

}
