/*
 * Installs the image loader through ImageLoaderSetup.install. The configuration registers two
 * fixed interceptors, then each injected interceptor, decoder, mapper, keyer and fetcher, and
 * attaches a per-request event listener. The injected sets and maps let other modules add
 * components without changing this class.
 */
package com.dortano.ui.coil.initializer

import buildinfo.BuildInfo
import imageloader.ImageLoaderSetup
import initializer.Initializer
import interceptor.ImageFallbackInterceptor
import interceptor.ImageUrlTransformerInterceptor
import kotlin.reflect.KClass
import listener.ImageLoadEventListener
import network.OkHttpClientFactory

internal class CoilInitializer(
    private val buildInfo: BuildInfo,
    private val imageLoadEventListener: ImageLoadEventListener,
    private val okHttpClientFactory: OkHttpClientFactory,
    private val imageUrlTransformerInterceptor: ImageUrlTransformerInterceptor,
    private val imageFallbackInterceptor: ImageFallbackInterceptor,
    private val coilInterceptors: Set<@JvmSuppressWildcards Any>,
    private val coilDecoders: Set<@JvmSuppressWildcards Any>,
    private val coilMappers: Map<KClass<*>, @JvmSuppressWildcards Any>,
    private val coilKeyers: Map<KClass<*>, @JvmSuppressWildcards Any>,
    private val coilFetchers: Map<KClass<*>, @JvmSuppressWildcards Any>,
) : Initializer {

    override fun initialize() {
        ImageLoaderSetup.install {
            components {
                // The fallback and URL-transformer interceptors are added before the injected
                // ones, so they always come first in registration order.
                add(imageFallbackInterceptor)
                add(imageUrlTransformerInterceptor)
                for (interceptor in coilInterceptors) {
                    add(interceptor)
                }
                for (decoder in coilDecoders) {
                    add(decoder)
                }
                for ((type, mapper) in coilMappers) {
                    // Map keys are star-projected KClass values. The cast to KClass<Any> fits the
                    // add signature and pairs each mapper with the type it was keyed under.
                    add(mapper, type as KClass<Any>)
                }
                for ((type, keyer) in coilKeyers) {
                    add(keyer, type as KClass<Any>)
                }
                for ((type, fetcher) in coilFetchers) {
                    add(fetcher, type as KClass<Any>)
                }
            }

            // Each image request gets its own listener from the injected factory.
            eventListenerFactory { request ->
                imageLoadEventListener.createImageLoadEventListener(request)
            }
        }
    }
}
