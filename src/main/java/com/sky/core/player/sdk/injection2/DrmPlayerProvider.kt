/*
 * Builds the DRM provider. createDrmPlayer resolves the Context tagged "APPLICATION_CONTEXT" from
 * the caller's DI, gets a DRM instance from a new DrmFactory and wraps it in DrmProviderImpl.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import com.sky.core.player.sdk.drm.DrmProviderImpl
import com.sky.playerframework.player.coreplayer.drm.DrmFactory
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

/**
 * Wraps the DRM instance created for the application context.
 */
internal object DrmPlayerProvider {
    fun DirectDIAware.createDrmPlayer(): DrmProviderImpl =
        DrmFactory().getDrmInstance(
            instance<Context>("APPLICATION_CONTEXT")
        ).let { DrmProviderImpl(it) }
}
