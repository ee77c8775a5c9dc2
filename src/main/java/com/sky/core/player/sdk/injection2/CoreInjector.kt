package com.sky.core.player.sdk.injection2

import android.content.Context
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.ovpService.VideoPlatformIntegrationProvider
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import kotlin.properties.Delegates

class CoreInjector(applicationContext: Context) : DIAware {

    companion object
    /**
     * Reading either property before it is assigned throws IllegalStateException, including reads
     * from bindings that were given this.
     */
    var videoPlatformIntegrationProvider: VideoPlatformIntegrationProvider by Delegates.notNull()
    var configuration: Configuration by Delegates.notNull()
    private var okHttpClient: OkHttpClient? = null

    /**
     * The module setups below receive this while its constructor is still running.
     */
    private val coreModule = DI.Module(name = "CoreModule", init = SdkDiModule(this, applicationContext))
    private val utilsModule = DI.Module(name = "UtilsModule", init = EmptyModuleBindings)
    private val addOnComponentsModule = DI.Module(name = "AddOnComponentsModule", init = ProviderBindings)
    private val ovpModule = DI.Module(name = "OVPModule", init = OvpBindings(this))
    private val bookmarkModule = DI.Module(name = "BookmarkModule", init = BookmarkBindings)
    private val drmModule = DI.Module(name = "DrmModule-main", init = DrmBindings(this))
    private val downloadModule = DI.Module(name = "DownloadModule-main", init = DownloadModuleSetup(this))
    private val connectionMonitorModule = DI.Module(name = "ConnectionMonitorModule", init = ServiceBindings2)
    private val playerModule = PlayerModuleProvider.createModule()

    /**
     * Declared last, so every module property above is already set when this initializer runs.
     */
    override val di: DI = DI.a(false, CoreModuleSetup(this, applicationContext))
}
