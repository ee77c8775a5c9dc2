/*
 * Registers two tagged singletons on a DI builder, "DRM_DEVICE_ID" and "PROPOSITION". Each is
 * computed from outer on first lookup and then reused.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.util.DrmDeviceIdProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal class DrmBindings(
    val outer: CoreInjector
) {
    fun DI.Builder.configure() {
        bind<String>("DRM_DEVICE_ID") with singleton {
            DrmDeviceIdProvider.getDrmDeviceId(outer)
        }

        // The proposition is read from outer's configuration only once, so later changes to that
        // configuration do not reach this binding.
        bind<PropositionType>("PROPOSITION") with singleton {
            outer.configuration.clientInformation.proposition
        }
    }

}
