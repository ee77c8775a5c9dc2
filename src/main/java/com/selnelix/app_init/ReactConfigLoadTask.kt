/*
 * Loads configuration through ConfigProvider using the React context that is current at
 * subscription. The Completable completes when the listener reports onLoaded and fails when it
 * reports onCleared.
 */
package com.selnelix.app_init

import com.facebook.react.ReactNativeHost
import com.selnelix.NowTVApp
import com.selnelix.react.ConfigProvider
import io.reactivex.Completable

/**
 * Loads the config through the current React context
 */
class ReactConfigLoadTask(private val app: NowTVApp, private val configLoader: ConfigProvider) {
    fun loadReactConfig(): Completable {
        return Completable.create { emitter ->
            val host: ReactNativeHost = app.reactNativeHost
            val reactContext = host.getReactInstanceManager().currentReactContext
            configLoader.init(
                reactContext,
                object : ConfigProvider.ConfigListener {
                    override fun onLoaded() {
                        emitter.onComplete()
                    }

                    override fun onCleared() {
                        emitter.onError(Exception("Error loading config."))
                    }
                }
            )
        }
            .doOnTerminate { configLoader.clear() }
            .doOnDispose { configLoader.clear() }
    }

}
