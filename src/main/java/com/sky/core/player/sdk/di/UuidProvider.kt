/*
 * Maps the DRM bound under tag "DRM" to its scheme UUID from DrmModule, and throws DrmError for
 * VGDRM.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.DRM
import com.sky.core.player.sdk.exception.DrmError
import java.util.UUID
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

internal val UuidProvider : NoArgBindingDI<*>.() -> UUID = {
    val drm: DRM = di.direct.instance(tag = "DRM")
    when(drm) {
        DRM.WideVine -> DrmModule.WIDEVINE_UUID
        DRM.PlayReady -> DrmModule.PLAYREADY_UUID
        // The error surfaces whenever the MEDIA_DRM_UUID binding is retrieved.
        DRM.VGDRM -> throw DrmError("DrmNotSupported")
    }
}
