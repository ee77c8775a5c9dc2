/*
 * Holds the SDK's root Kodein container together with the module definitions and late-set values
 * that its setup code reads. Property initialisers run top to bottom, so every module field below
 * is built before di is created and CoreModuleSetup is given this instance. Both notNull
 * properties have to be assigned before anything reads them.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.ovp.OvpServiceMarker
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import kotlin.properties.Delegates

class CoreInjector(applicationContext: Context) : DIAware {

    companion object
    /**
     * Reading this property or configuration before it is assigned throws IllegalStateException
     * from Delegates.notNull.
     */
    var videoPlatformIntegrationProvider: OvpServiceMarker by Delegates.notNull()
    var configuration: PlayerConfiguration by Delegates.notNull()
    internal var okHttpClient: OkHttpClient? = null

    internal val coreModule = DI.Module(name = "CoreModule", init = SdkDiModule(this, applicationContext))
    internal val utilsModule = DI.Module(name = "UtilsModule", init = { with(EmptyModuleBindings) { configure() } })
    internal val addOnComponentsModule = DI.Module(name = "AddOnComponentsModule", init = { with(ProviderBindings) { configure() } })
    internal val ovpModule = DI.Module(name = "OVPModule", init = { with(OvpBindings(this@CoreInjector)) { configure() } })
    internal val bookmarkModule = DI.Module(name = "BookmarkModule", init = SingleBindings)
    internal val drmModule = DI.Module(name = "DrmModule-main", init = { with(DrmBindings(this@CoreInjector)) { configure() } })
    internal val downloadModule = DI.Module(name = "DownloadModule-main", init = DownloadModuleSetup(this))
    internal val connectionMonitorModule = DI.Module(name = "ConnectionMonitorModule", init = ServiceBindings2)
    internal val playerModule = PlayerModuleProvider.createModule()

    /**
     * Because allowSilentOverride is false, Kodein rejects a second binding for the same type and
     * tag unless that binding explicitly declares an override.
     */
    override val di: DI = DI(allowSilentOverride = false, init = CoreModuleSetup(this, applicationContext))
}
