package com.sky.core.player.sdk.di

import android.media.MediaDrm
import java.util.UUID
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Resolution fails with DrmError when the bound DRM is VGDRM, because the UUID lookup throws
 * first.
 */
internal val MediaDrmFactory : NoArgBindingDI<*>.() -> MediaDrm = {
    val uuid: UUID = instance(tag = DrmModule.MEDIA_DRM_UUID)
    // MediaDrm comes from a factory binding keyed by the scheme UUID
    instance(arg = uuid)
}
