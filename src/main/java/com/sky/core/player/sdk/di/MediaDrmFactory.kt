package com.sky.core.player.sdk.di

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.sky.core.player.sdk.exception.DrmError
import java.util.UUID
import org.kodein.di.bindings.BindingDI

/**
 * Factory for creating MediaDrm instances with error handling.
 * Handles UnsupportedSchemeException and translates it to our SDK's DrmError.
 */
internal object MediaDrmFactory : (BindingDI<Any>, UUID) -> MediaDrm {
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
}
