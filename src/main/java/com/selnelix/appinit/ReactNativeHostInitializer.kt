/*
 * Prepares React Native once the providers are in place. It installs an OkHttpClientFactory from
 * the dependency graph into OkHttpClientProvider and builds a Fresco pipeline config on a client
 * from that provider. It then initializes Fresco and creates a ReactNativeHost whose packages come
 * from ReactPackages with the same config. The host is stored on the NowTVApp and also returned,
 * so androidx.startup records it as this initializer's result.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.modules.fresco.SystraceRequestListener
import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.OkHttpClientProvider
import com.selnelix.NowTVApp
import com.selnelix.util.ReactPackages

class ReactNativeHostInitializer : Initializer<ReactNativeHost>, ms.a_2 {

    override fun create(context: Context): ReactNativeHost = initReactNativeHost(context)

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(ProvidersInitializer::class.java)
    }

    @SuppressWarnings("LongMethod")
    private fun initReactNativeHost(context: Context): ReactNativeHost {
        val app = context.applicationContext as NowTVApp
        val requestListeners: MutableSet<RequestListener> = HashSet()
        requestListeners.add(SystraceRequestListener())
        // Must run before createClient() below, so the image pipeline's client is built by the
        // factory installed here rather than a default one.
        setupOkHttpClient()

        val frescoConfig = OkHttpImagePipelineConfigFactory
            .newBuilder(app, OkHttpClientProvider.createClient())
            .setDownsampleEnabled(false)
            .setRequestListeners(requestListeners)
            .build()

        Fresco.initialize(app, frescoConfig)

        val reactNativeHost = object : ReactNativeHost(app) {
            // Developer support is off unconditionally, whatever the build type.
            override fun getUseDeveloperSupport(): Boolean {
                return false
            }

            override fun getPackages(): List<ReactPackage> {
                return ReactPackages.getPackages(frescoConfig)
            }
        }
        app.setReactNativeHost(reactNativeHost)
        return reactNativeHost
    }

    private fun setupOkHttpClient() {
        // Resolved from the component's own scope when it has one, otherwise from the root scope.
        val okHttpClientFactory =
            (if ((this as Any) is ms.b_2) (this as ms.b_2).scope else getKoin().j().d())
                .g(OkHttpClientFactory::class, null, null) as OkHttpClientFactory

        OkHttpClientProvider.setOkHttpClientFactory(okHttpClientFactory)
    }
}
