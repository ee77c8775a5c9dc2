/*
 * Registers the SDK's bindings on a Kodein DI builder, and each binding is backed by a small
 * provider from this package. Singleton bindings are built once per container: the debug flag,
 * Clock, context, offline store and string constants. Provider bindings run their provider on
 * every lookup. The ticker channel is a factory keyed by TickerArgs. Configuration and HTTP
 * clients are read from the core injector, so it must be ready before those bindings are resolved.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.TickerArgs
import com.sky.core.player.sdk.db.OfflineStoreImpl
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Applied as the builder lambda of a DI container. coreInjector and context back the providers
 * that take this module.
 */
internal class SdkDiModule constructor(
		internal val coreInjector: CoreInjector,
		internal val context: Context
) : (DI.Builder) -> Unit {
	override operator fun invoke(builder: DI.Builder): Unit = with(builder) {
		bindDependencies(builder)
	}

	private fun bindDependencies(builderScope: DI.Builder): Unit = with(builderScope) {
		bind<Boolean>("BUILD_CONFIG_DEBUG", null) with singleton { DebugFlagProvider.instance(this) }
		bind<Clock>() with singleton { DefaultInstanceProvider.instance(this) }
		// Here, this is the binding scope handed to the provider, while this@SdkDiModule is the
		// module instance that the provider reads from.
		bind<PlayerConfiguration>() with provider { DataSourceProvider(module = this@SdkDiModule).invoke(this) }
		bind<Context>("APPLICATION_CONTEXT", null) with singleton { ContextProvider(module = this@SdkDiModule).invoke(this) }
		bind<CoroutineScope>("ASYNC_COROUTINE_SCOPE", null) with provider { AsyncCoroutineScopeProvider.instance(this) }
		bind<CoroutineScope>("MAIN_THREAD_COROUTINE_SCOPE", null) with provider { MainThreadCoroutineScopeProvider.instance(this) }
		bind<ReceiveChannel<Unit>>() with factory { ticker: TickerArgs -> EventChannelProvider.instance(this, ticker) }
		bind<OfflineStoreImpl>() with singleton { DatabaseProvider(module = this@SdkDiModule).invoke(this) }
		bind<String>("BUILD_CONFIG_AD_STRATEGY", null) with singleton { SsaiStrategyProvider.instance(this) }
		bind<String>("BUILD_CONFIG_PREFERRED_MEDIA_TYPE", null) with singleton { HlsMimeTypeProvider.instance(this) }
		bind<ThreadScope>() with provider { PlaybackSessionProvider.instance(this) }
		bind<OkHttpClient>() with provider { OkHttpClientProvider2(module = this@SdkDiModule).invoke(this) }
		bind<OkHttpClient.Builder>() with provider { OkHttpClientBuilderProvider(module = this@SdkDiModule).invoke(this) }
		bind<String>("USER_AGENT_STRING", null) with provider { UserAgentProvider.instance(this) }
	}
}
