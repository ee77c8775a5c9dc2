package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.playout.AdProvider
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import java.lang.ref.WeakReference

/**
 * A factory which can be used to initialise a configured instance of an [AddonManager].
 */
object AddonManagerFactory {

    /**
     * Creates a new [AddonManager] configured from [addonFactoryConfiguration] and [deviceContext].
     *
     * Optional delegate [AddonManagerDelegate] can be used to receive callbacks if provided.
     */
    fun create(
        deviceContext: DeviceContext,
        addonFactoryConfiguration: AddonFactoryConfiguration,
        obfuscatedProfileIds: Map<MeasurementVendor, String?>,
        obfuscatedPersonaIds: Map<AdProvider, String?>,
        sessionId: String? = null,
        delegate: AddonManagerDelegate? = null,
        networkApi: NetworkApi? = null
    ): AddonManager {

        // Only appConfiguration goes into the DI module; the full addonFactoryConfiguration is
        // also handed to AddonManagerImpl.
        val config = addonFactoryConfiguration.appConfiguration
        // Each call builds a new manager and module. The delegate is held through a WeakReference,
        // so callers must keep their own reference or callbacks stop once it is collected; a null
        // delegate stays null.
        return AddonManagerImpl(
            AddonDiModule(
                deviceContext,
                config,
                obfuscatedProfileIds,
                obfuscatedPersonaIds,
                sessionId,
                delegate?.let(::WeakReference),
                networkApi
            ),
            addonFactoryConfiguration
        )
    }
}
