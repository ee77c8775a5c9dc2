/*
 * Creates the app's ReactNativeHost as an androidx.startup initializer. It builds an OkHttp-backed
 * Fresco image pipeline with a Systrace request listener and initialises Fresco with it. The same
 * pipeline config then goes into a host whose package list comes from ReactPackagesUtil. The host
 * is stored on the application before it is returned.
 */
package com.selnelix.app_init

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.modules.fresco.SystraceRequestListener
import com.facebook.react.modules.network.OkHttpClientProvider
import com.selnelix.NowTVApp
import com.selnelix.util.ReactPackagesUtil
import okhttp3.OkHttpClient

class ReactNativeHostInitializer : Initializer<ReactNativeHost> {
    override fun create(context: Context): ReactNativeHost {
        return createReactNativeHost(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>?> {
        // This dependency makes androidx.startup create ProvidersInitializer first.
        return listOf<Class<out Initializer<*>>>(ProvidersInitializer::class.java)
    }

    fun createReactNativeHost(context: Context): ReactNativeHost {
        // The cast requires the application class to be NowTVApp; any other Application type
        // throws ClassCastException.
        val application: NowTVApp = context.applicationContext as NowTVApp
        val mRequestListeners: MutableSet<RequestListener?> = HashSet()
        mRequestListeners.add(SystraceRequestListener())
        val okHttpClient: OkHttpClient = OkHttpClientProvider.createClient()
        val imagePipelineConfig: ImagePipelineConfig = OkHttpImagePipelineConfigFactory
            .newBuilder(application, okHttpClient)
            .setDownsampleEnabled(false)
            .setRequestListeners(mRequestListeners).build()
        Fresco.initialize(application, imagePipelineConfig)

        // The app is passed twice, once as NowTVApp and once as the Application that the
        // ReactNativeHost superclass needs.
        val host: ReactNativeHost = ConfiguredReactNativeHost(imagePipelineConfig, application, application)
        application.setReactNativeHost(host)
        return host
    }

    private class ConfiguredReactNativeHost(
        private val config: ImagePipelineConfig,
        private val app: NowTVApp,
        application: Application?
    ) : ReactNativeHost(application) {

        /**
         * Developer support is disabled whatever the build type.
         */
        override fun getUseDeveloperSupport(): Boolean {
            return false
        }

        override fun getPackages(): MutableList<ReactPackage?> {
            return ReactPackagesUtil.getPackages(config)
        }
    }
}
