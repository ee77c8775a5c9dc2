/*
 * Adds DRM-aware setup before the base media source is built. It installs a
 * CustomErrorHandlingPolicy on the factory and, only when the dependencies supply one, a DRM
 * session manager provider.
 */
package com.comcast.helio.player.media

import com.comcast.helio.source.CustomErrorHandlingPolicy
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource

abstract class AbstractDrmMedia(url: String) : AbstractMedia(url) {

    override fun createMediaSource(factory: MediaSource.Factory, dependencies: MediaSourceDependencies): MediaSource {
        factory.setLoadErrorHandlingPolicy(CustomErrorHandlingPolicy())
        val drmSessionManagerProvider = dependencies.drmSessionManagerProvider
        // With no provider, the factory keeps whatever DRM setup it already had.
        if (drmSessionManagerProvider != null) {
            factory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        }
        return super.createMediaSource(factory, dependencies)
    }
}
