/*
 * Builds a MediaSource from a URL in fixed steps. buildMediaSource asks the subclass for a
 * factory. createMediaSource then fills a MediaItem.Builder through configureMediaItem and passes
 * the built item to that factory.
 */
package com.comcast.helio.player.media

import android.net.Uri
import androidx.annotation.CallSuper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource

abstract class AbstractMedia(final override val url: String) : Media {

    /**
     * Always Unit for every subclass, since this getter is final.
     */
    final override val adsId: Unit
        get() = Unit

    final override fun buildMediaSource(dependencies: MediaSourceDependencies): MediaSource {
        return createMediaSource(createFactory(dependencies), dependencies)
    }

    abstract fun createFactory(dependencies: MediaSourceDependencies): MediaSource.Factory

    /**
     * Subclasses that add settings must call super, or the item gets no URI.
     */
    @CallSuper
    open fun configureMediaItem(mediaItemBuilder: MediaItem.Builder) {
        mediaItemBuilder.setUri(Uri.parse(url))
    }

    /**
     * Overrides that adjust the factory, as AbstractDrmMedia does, call super to still get the
     * item built.
     */
    open fun createMediaSource(factory: MediaSource.Factory, dependencies: MediaSourceDependencies): MediaSource {
        val builder = MediaItem.Builder()
        configureMediaItem(builder)
        val mediaItem = builder.build()
        return factory.createMediaSource(mediaItem)
    }
}
