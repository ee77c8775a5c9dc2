/*
 * Binds UrlEncoder in a Kodein builder as a singleton whose instance comes from
 * DefaultLoggerFactory, which returns a new QueryEncoder.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.QueryEncoder
import com.sky.core.player.addon.common.util.UrlEncoder
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.singleton

object LoggerBindings {

    object DefaultLoggerFactory {

        fun createLogger(injector: NoArgBindingDI<Any>): QueryEncoder {
            return QueryEncoder()
        }
    }

    fun bind(injector: DI.Builder) {

        // Bound under UrlEncoder, so consumers ask for UrlEncoder and receive the one QueryEncoder
        // built on first request.
        injector.bind<UrlEncoder>() with injector.singleton { DefaultLoggerFactory.createLogger(this) }
    }
}
