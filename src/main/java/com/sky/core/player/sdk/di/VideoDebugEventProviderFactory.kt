/*
 * Wraps the caller's video engine builder in a new debug event provider on each factory call,
 * using nothing else from the container.
 */
package com.sky.core.player.sdk.di

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.sdk.debug.VideoDebugEventProviderImpl
import org.kodein.di.bindings.BindingDI

internal val VideoDebugEventProviderFactory: BindingDI<*>.(HelioVideoEngineBuilder) -> VideoDebugEventProviderImpl = {
    builder: HelioVideoEngineBuilder ->
    VideoDebugEventProviderImpl(builder)
}
