/*
 * Registers coroutine infrastructure in a Kodein builder: one shared supervisor job, a scope built
 * on that job, and two tagged dispatcher factories.
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

internal object CoroutineScopeBindings {
    fun configure(builder: DI.Builder) = with(builder) {
        // A supervisor job keeps one failed child coroutine from cancelling its siblings or the
        // shared scope.
        bind<Job>() with singleton {
            SupervisorJob()
        }
        bind<CoroutineScope>() with singleton { CoroutineScope(instance<Job>()) }
        // This factory takes Unit, so a lookup must pass a Unit argument under this exact tag.
        bind<CoroutineDispatcher>("ASYNC_COROUTINE_SCOPE") with factory { _: Unit -> Dispatchers.Default }
        bind<CoroutineDispatcher>("MAIN_THREAD_COROUTINE_SCOPE") with factory { _: Unit -> Dispatchers.Main }
    }
}
