/*
 * Registers the player's addon dependencies on a Kodein DI builder, so the module is applied by
 * passing it to the builder while the container is being built. The constructor values are
 * captured and exposed as bindings. Optional values are bound only when they are non-null. The
 * factory and multiton bindings build new objects from a caller's argument, and all of them share
 * the one addon injector.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import com.sky.core.player.sdk.addon.AddonFactory
import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcherImpl
import com.sky.core.player.sdk.addon.NowTvAdvertAddonsCreator
import com.sky.core.player.sdk.logging.BulkLogger

import ij.AddonBindingHolder
import ij.AddonBindingKey
import ij.AdBreakListener
import ij.AppBrand
import com.sky.core.player.sdk.addon.AppConfiguration
import ij.BufferLimitHolder
import ij.BufferLimitKey
import com.sky.core.player.addon.common.DeviceContext
import ij.ObfuscatedPersonaId
import ij.ObfuscatedProfileId
import com.sky.core.player.addon.common.internal.data.PlayerMetadata

import java.lang.ref.WeakReference

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton

class CoreAddonModule(
    private val playerMetadata: PlayerMetadata?,
    private val addonManagerDelegate: WeakReference<AdBreakListener>?,
    private val deviceContext: DeviceContext,
    private val drmDeviceId: String,
    private val bufferLimit: Int,
    private val appConfiguration: AppConfiguration,
    private val addonInjector: AddonInjectorImpl,
    private val obfuscatedProfileIds: Map<ObfuscatedProfileId, String>,
    private val obfuscatedPersonaIds: Map<ObfuscatedPersonaId, String>
) : (DI.Builder) -> Unit {

    override fun invoke(di: DI.Builder) {
            // Singleton over a value that already exists, so every retrieval returns this same
            // instance.
            di.bind<DeviceContext>() with di.singleton {
                deviceContext
            }

            // Only the tag tells this apart from the other String bindings, so it must match
            // exactly where it is injected.
            di.bind<String>(tag = "DRM_DEVICE_ID") with di.singleton {
                drmDeviceId
            }

            // Provider runs its block on each retrieval, but the block always returns the same
            // captured Int.
            di.bind<Int>(tag = "BUFFER_LIMIT") with di.provider {
                bufferLimit
            }

            // Read from the configuration on first request, then cached.
            di.bind<AppBrand>() with di.singleton {
                appConfiguration.appBrand
            }

            di.bind<AppConfiguration>() with di.singleton {
                appConfiguration
            }

            // Only bound when supplied
            playerMetadata?.let { metadata ->
                di.bind<PlayerMetadata>() with di.singleton {
                    // With null metadata no binding exists, so a dependent that asks for
                    // PlayerMetadata fails when it is retrieved.
                    metadata
                }
            }

            // Bound only when non-null; since the reference is weak, users must handle get()
            // returning null once the listener is collected.
            addonManagerDelegate?.let { delegate ->
                di.bind<WeakReference<AdBreakListener>>() with di.singleton {
                    delegate
                }
            }

            // Every call with a configuration builds a new factory.
            di.bind<AddonFactory>() with di.factory { configuration: AddonFactoryConfiguration ->
                AddonFactory(
                    configuration,
                    addonInjector
                )
            }

            // One dispatcher shared by every dependent.
            di.bind<AddonErrorDispatcher>() with di.singleton {
                AddonErrorDispatcherImpl()
            }

            // The String argument is not used to build the dispatcher, but each distinct string
            // gets its own cached instance: "a" twice gives one object, "b" a second.
            di.bind<AdInsertionErrorDispatcher>() with di.multiton { _: String ->
                AdInsertionErrorDispatcherImpl(
                    addonInjector
                )
            }

            // A new holder on every retrieval.
            di.bind<AddonBindingKey>() with di.provider {
                AddonBindingHolder()
            }

            di.bind<BulkLogger>() with di.factory { content: String ->
                BulkLogger(content)
            }

            // Obfuscated ids are looked up per profile and per persona
            di.bind<String>(tag = "OBFUSCATED_PROFILE_ID") with di.multiton { profileId: ObfuscatedProfileId ->
                obfuscatedProfileIds[profileId].orEmpty()
            }
            // A missing id gives an empty string, which is then cached for that key.
            di.bind<String>(tag = "OBFUSCATED_PERSONA_ID") with di.multiton { personaId: ObfuscatedPersonaId ->
                obfuscatedPersonaIds[personaId].orEmpty()
            }

            di.bind<AdvertAddonsCreator>() with di.factory { configuration: AddonFactoryConfiguration ->
                NowTvAdvertAddonsCreator(configuration, addonInjector)
            }

            // Each retrieval gets a fresh holder, so dependents share no buffer-limit state.
            di.bind<BufferLimitHolder<BufferLimitKey>>() with di.provider {
                BufferLimitHolder<BufferLimitKey>()
            }
    }
}
