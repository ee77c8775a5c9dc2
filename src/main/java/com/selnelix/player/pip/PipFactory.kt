/*
 * Builds the PiP collaborators. The feature switch is tied to the device's system PiP support.
 */
package com.selnelix.player.pip

import android.content.Context
import android.os.Build
import com.selnelix.util.AssetAvailabilityChecker

object PipFactory {
    fun createActivityFinisher(
        pipFeatureSwitch: PipFeatureSwitch
    ): PipActivityListener {
        return PipActivityFinisher(pipFeatureSwitch)
    }

    fun createFeatureSwitch(
        context: Context
    ): PipFeatureSwitch {
        // The OS flag is true from Android O, the first release with the picture-in-picture API.
        return DevicePipFeatureSwitch(context, AssetAvailabilityChecker(context), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    }

    fun createPipActionsProvider(
        enabled: Boolean,
        pipActionsHelper: PipActionFactory
    ): PipActionsProvider {
        return PipActionsProviderImpl(enabled, pipActionsHelper)
    }
}
