/*
 * No-argument Kodein provider that wraps the bound DrmProvider in MediaDrmCapabilities.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.util.MediaDrmCapabilities
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object DrmCapabilitiesProvider : (NoArgBindingDI<Any>) -> MediaDrmCapabilities {
    /**
     * Builds a new instance on each call, so any caching comes from the binding that uses it.
     */
    override fun invoke(di: NoArgBindingDI<Any>): MediaDrmCapabilities =
        MediaDrmCapabilities(di.instance<DrmProvider>())
}
