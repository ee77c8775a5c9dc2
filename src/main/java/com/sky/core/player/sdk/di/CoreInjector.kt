package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DeviceContextArgs
import com.sky.core.player.sdk.util.isDeviceFireTV
import com.sky.core.player.sdk.util.userAgent
import ij.AddonManagerDelegate
import ij.DeviceContext
import ij.DeviceContextImpl
import ij.ObfuscatedPersonaIdType
import ij.ObfuscatedProfileIdType
import ij.PlayerMetadata
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider

object CoreInjector {

    val addonComponentsModule = DI.Module("addonComponentsModule") {
        // Factory binding, so each call builds a new DeviceContextImpl from its args.
        bind<DeviceContext>() with factory { args: DeviceContextArgs ->
            DeviceContextImpl(
                args.context,
                args.context.isDeviceFireTV(),
                userAgent(),
                "4.2.0.0-eu",
                "4.2.0.0-eu",
                args.config.applicationData.name,
                args.config.applicationData.version,
                args.config.applicationData.bundleId,
                args.config.applicationData.buildId
            )
        }

        // Factory binding, so each call builds a new AddonManager. It needs Configuration and both
        // BUILD_CONFIG tagged bindings.
        bind<AddonManager>() with factory { args: AddonManagerArgs ->
            val configuration = instance<Configuration>().toAddonFactoryConfiguration(
                instance<Boolean>("BUILD_CONFIG_DEBUG"),
                instance<String>("BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
            )
            // Display addons from the args take precedence over the configured ones
            val addonFactoryConfiguration = configuration.copy(
                displayAddonsConfiguration = args.displayAddonsConfiguration
                    ?: configuration.displayAddonsConfiguration
            )
            // Resolved by function type instead of calling AddonManagerFactory directly, so
            // rebinding this type changes how every AddonManager is built.
            val createAddonManager = instance<(
                DeviceContext,
                OkHttpClient,
                AddonFactoryConfiguration,
                Map<ObfuscatedProfileIdType, String>,
                Map<ObfuscatedPersonaIdType, String>,
                String?,
                AddonManagerDelegate?,
                PlayerMetadata?
            ) -> AddonManager>()
            // PlayerMetadata is optional and is null when nothing is bound. DRM_DEVICE_ID and
            // APPLICATION_CONTEXT must be bound.
            createAddonManager(
                instance(arg = DeviceContextArgs(instance(tag = "APPLICATION_CONTEXT"), instance())),
                instance(),
                addonFactoryConfiguration,
                args.obfuscatedProfileIds,
                args.obfuscatedPersonaIds,
                instance<String>(tag = "DRM_DEVICE_ID"),
                args.addonManagerDelegate,
                instanceOrNull()
            )
        }

        // Provides a reference to AddonManagerFactory.create. The lookup in the AddonManager
        // factory uses this full function type, so both signatures must stay identical,
        // nullability included, or that lookup fails.
        bind<(
            DeviceContext,
            OkHttpClient,
            AddonFactoryConfiguration,
            Map<ObfuscatedProfileIdType, String>,
            Map<ObfuscatedPersonaIdType, String>,
            String?,
            AddonManagerDelegate?,
            PlayerMetadata?
        ) -> AddonManager>() with provider { AddonManagerFactory::create }
    }
}
