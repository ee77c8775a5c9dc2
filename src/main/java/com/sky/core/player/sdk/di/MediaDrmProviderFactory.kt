/*
 * Builds the media DRM provider only after checking the DRM bound under tag "DRM". WideVine and
 * PlayReady pass, while VGDRM throws DrmError before any provider is made.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.DRM
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.playerEngine.drm.MediaDrmProviderImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

internal val MediaDrmProviderFactory: NoArgBindingDI<*>.() -> MediaDrmProviderImpl = {
    val drm: DRM = di.direct.instance(tag = "DRM")
    // Only WideVine and PlayReady are supported here
    when(drm) {
        // The true values of this when are discarded, so it acts only as a guard.
        DRM.WideVine -> true
        DRM.PlayReady -> {
            true
        }
        DRM.VGDRM -> throw DrmError("DrmNotSupported")
    }
    MediaDrmProviderImpl(di)
}
