/*
 * Declares how a possibly null DRM protection is applied, with the outcome typed as Unit or
 * DrmError, and how the provider is reset or released.
 */
package com.sky.core.player.sdk.playerEngine.drm

import com.newrelic.agent.android.instrumentation.Instrumented
import common.PrimaryButtonComponent
import com.sky.core.player.sdk.exception.DrmError
import nh0.e_2
import ovp.DrmProtection

@Instrumented
interface DrmProvider {
    @e_2
    fun applyProtection(
        protection: DrmProtection?,
        completable: PrimaryButtonComponent<Unit, DrmError>
    )

    fun release()
    fun reset()
}
