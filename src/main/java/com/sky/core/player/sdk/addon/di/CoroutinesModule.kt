/*
 * Registers coroutine bindings in a Kodein module: two job singletons and two tagged scopes, one
 * on the IO dispatcher and one on the Main dispatcher.
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Job and CompletableJob are bound separately, so each yields its own Job; each scope lookup
 * builds a new CoroutineScope.
 */
internal val coroutinesModule: DI.Builder.() -> Unit = {
    bind<Job>() with singleton { Job() }
    bind<CompletableJob>() with singleton { Job() }
    bind<CoroutineScope>("ASYNC_COROUTINE_SCOPE") with provider { CoroutineScope(Dispatchers.IO) }
    bind<CoroutineScope>("MAIN_THREAD_COROUTINE_SCOPE") with provider { CoroutineScope(Dispatchers.Main) }
}
