package com.sky.core.player.sdk.injection2

import android.app.Activity
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.PlayerConfiguration as CoreConfiguration
import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

/**
 * Creates an [AddonManager] instance with all required configuration
 */

internal object AddonManagerProvider: (BindingDI<*>, AddonManagerArgs) -> AddonManager {

    /**
     * Only the args fields come from the caller; everything else is looked up through
     * the binding's DI. The debug flag, the preferred media type and the DRM device id use string
     * tags, and the rest pass null.
     */
    override fun invoke(builder: BindingDI<*>, args: AddonManagerArgs): AddonManager {
        val directDIAware = builder.directDI
        val coreConfiguration = directDIAware.instance<CoreConfiguration>()
        // Both tagged build-config values are fixed into the configuration before the
        // display-addons override below.
        val configuration = coreConfiguration.createAddonFactoryConfiguration(
            directDIAware.instance<Boolean>(tag = "BUILD_CONFIG_DEBUG"),
            directDIAware.instance<String>(tag = "BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
        )
        // A non-null args.displayAddonsConfiguration replaces the configured one, and null keeps
        // it. copy leaves every other field as built.
        val factoryConfiguration = configuration.copy(
                displayAddonsConfiguration = args.displayAddonsConfiguration ?: configuration.displayAddonsConfiguration
            )
        val deviceContextArgs = DeviceContextArgs(
            directDIAware.instance<Activity>(),
            directDIAware.instance<CoreConfiguration>()
        )
        // deviceContextArgs travels with this lookup as its argument, so the DeviceContext is
        // built from the activity and configuration fetched just above.
        val deviceContext = directDIAware.instance<DeviceContextArgs, DeviceContext>(arg = deviceContextArgs)
        return AddonManagerFactory.create(
            deviceContext,
            factoryConfiguration,
            args.obfuscatedProfileIds,
            args.obfuscatedPersonaIds,
                directDIAware.instance<String>(tag = "DRM_DEVICE_ID"),
            args.addonManagerDelegate
        )
    }
}
