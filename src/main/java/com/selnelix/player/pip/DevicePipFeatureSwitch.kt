/*
 * Decides whether picture-in-picture may be used. All three must hold: the app's feature flag is
 * on, the OS version flag passed in at construction is true, and the device reports the system PiP
 * feature.
 */
package com.selnelix.player.pip

import android.content.Context
import android.content.pm.PackageManager
import com.selnelix.feature.Feature
import com.selnelix.util.AssetAvailabilityChecker

class DevicePipFeatureSwitch(
    private val context: Context,
    private val pipFeatureStoreWrapper: AssetAvailabilityChecker,
    private val systemPipSupported: Boolean
) : PipFeatureSwitch {

    /**
     * The feature flag is checked first, and && stops early, so the package manager is queried
     * only when both earlier checks pass.
     */
    override val isEnabled: Boolean
        get() = pipFeatureStoreWrapper.isFeatureEnabled(Feature.FEATURE_PICTURE_IN_PICTURE) && systemPipSupported && systemPipFeature

    private val systemPipFeature: Boolean
        get() = context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
}
