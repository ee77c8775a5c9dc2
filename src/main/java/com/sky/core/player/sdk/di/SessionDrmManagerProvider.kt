/*
 * Lambda provider that builds a new SessionDrmManager around the DrmProvider resolved from the
 * calling Kodein context.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.sessionController.SessionDrmManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

val SessionDrmManagerProvider = { di: NoArgBindingDI<Any> ->
    SessionDrmManager(
        di.instance<DrmProvider>()
    )
}
