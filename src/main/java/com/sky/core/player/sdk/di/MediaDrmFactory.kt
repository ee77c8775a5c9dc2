package com.sky.core.player.sdk.di

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.sky.core.player.sdk.exception.DrmError
import java.util.UUID
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Factory for creating MediaDrm instances with error handling.
 * Handles UnsupportedSchemeException and translates it to our SDK's DrmError.
 */
internal object MediaDrmFactory : (BindingDI<Any>, UUID) -> MediaDrm, (NoArgBindingDI<*>) -> MediaDrm {
    /**
     * Each call opens a new MediaDrm for the given scheme UUID.
     */
    override fun invoke(di: BindingDI<Any>, uuid: UUID): MediaDrm {
        return try {
            MediaDrm(uuid)
        } catch (e: UnsupportedSchemeException) {
            // Only an unsupported scheme becomes DrmError; other constructor exceptions pass
            // through unchanged.
            throw DrmError("DrmNotSupported")
        }
    }

    /**
     * Resolution fails with DrmError when the bound DRM is VGDRM, because the UUID lookup throws
     * first.
     */
    override fun invoke(di: NoArgBindingDI<*>): MediaDrm {
        val uuid: UUID = di.instance(tag = DrmModule.MEDIA_DRM_UUID)
        // MediaDrm comes from a factory binding keyed by the scheme UUID
        return di.instance(arg = uuid)
    }
}
