package com.sky.core.player.sdk.addon.di

import org.kodein.di.DI
import org.kodein.di.bind

/**
 * Binds [T] under the tag [tag].
 */
inline fun <reified T : Any> DI.Builder.nativeAwareBind(tag: String): DI.Builder.TypeBinder<T> =
    bind<T>(tag = tag)
