package com.sky.core.player.sdk.injection2

import android.app.Activity
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.CoreConfiguration
import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Creates an [AddonManager] instance with all required configuration
 */

internal object AddonManagerProvider: (org.kodein.di.a.b_2<*>, AddonManagerArgs) -> AddonManager {

    /**
     * Only the args fields come from the caller; everything else is looked up through
     * directDIAware. The debug flag, the preferred media type and the DRM device id use string
     * tags, and the rest pass null.
     */
    override fun invoke(builder: org.kodein.di.a.b_2<*>, args: AddonManagerArgs): AddonManager {
        val directDIAware = builder as org.kodein.di.r
        val coreConfiguration = directDIAware.a().a(
            typeToken(AddonConfigurationSourceTypeReference().superType) as TypeToken<CoreConfiguration>,
            null
        )
        // Both tagged build-config values are fixed into the configuration before the
        // display-addons override below.
        val configuration = coreConfiguration.createAddonFactoryConfiguration(
            directDIAware.a().a(
                typeToken(BuildConfigDebugTypeReference().superType) as TypeToken<Boolean>,
                "BUILD_CONFIG_DEBUG"
            ),
            directDIAware.a().a(
                typeToken(PreferredMediaTypeTypeReference().superType) as TypeToken<String>,
                "BUILD_CONFIG_PREFERRED_MEDIA_TYPE"
            )
        )
        // A non-null args.displayAddonsConfiguration replaces the configured one, and null keeps
        // it. copy leaves every other field as built.
        val factoryConfiguration = configuration.copy(
                displayAddonsConfiguration = args.displayAddonsConfiguration ?: configuration.displayAddonsConfiguration
            )
        val deviceContextArgs = DeviceContextArgs(
            directDIAware.a().a(
                typeToken(ActivityTypeReference().superType) as TypeToken<Activity>,
                null
            ),
            directDIAware.a().a(
                typeToken(DeviceContextConfigurationTypeReference().superType) as TypeToken<CoreConfiguration>,
                null
            )
        )
        // deviceContextArgs travels with this lookup as its argument, so the DeviceContext is
        // built from the activity and configuration fetched just above.
        val deviceContext = directDIAware.a().a(
            typeToken(DeviceContextArgsTypeReference().superType) as TypeToken<DeviceContextArgs>,
            typeToken(DeviceContextTypeReference().superType) as TypeToken<DeviceContext>,
            null,
            deviceContextArgs
        )
        val addonManager: AddonManager = AddonManagerFactory.create(
            deviceContext,
            factoryConfiguration,
            args.addonMetadata,
            args.addonExtras,
                directDIAware.a().a(
                    typeToken(DrmDeviceIdTypeReference().superType) as TypeToken<String>,
                    "DRM_DEVICE_ID"
                ),
            args.sessionOptions
        )
        return addonManager
    }
}
