/*
 * Moves blocks between two injected coroutine dispatchers, one for the main thread and one for
 * background work. A foreground call runs inline when already on the main thread; otherwise it
 * blocks the caller until the main dispatcher finishes the block. The background call always
 * blocks the caller while the async dispatcher runs it.
 */
package com.sky.core.player.sdk.util

import android.util.Log
import com.sky.core.player.sdk.exception.WrongThreadException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ThreadScope(
    private val mainCoroutineDispatcher: CoroutineDispatcher,
    private val asyncCoroutineDispatcher: CoroutineDispatcher
) {
    fun <T> runInForeground(something: () -> T): T =
        if (isMainThread()) {
            something()
        } else {
            runInForegroundImmediately(something)
        }

    /**
     * Off the main thread this logs a warning unless forceDispatch is set. It then delegates to
     * the overload above, so the block still runs but its result is dropped.
     */
    fun <T> runInForeground(forceDispatch: Boolean = false, something: () -> T) {
        if (!isMainThread() && !forceDispatch) {
            Log.w(
                "core-video-sdk",
                "WARNING! Player is accessed on the wrong thread. Your code will be posted to main thread," +
                        " but you should consider change your call to be performed in the right in order to not" +
                        " obtain undesired results. Check provided stacktrace for more information about offender code.",
                WrongThreadException("Player accessed on the wrong thread")
            )
        }

        runInForeground(something)
    }

    /**
     * Launch [something] in [asyncCoroutineDispatcher]; blocks current thread until [something] completes.
     */
    fun <T> runInBackgroundBlocking(something: () -> T): T {
        // The block's value leaves the coroutine through this captured variable; calling join
        // inside runBlocking makes sure it is set before the cast.
        var result: T? = null

        runBlocking {
            CoroutineScope(asyncCoroutineDispatcher).launch {
                result = something()
            }.join()
        }

        return result as T
    }

    fun <T> runInForegroundBlocking(something: () -> T): T {
        return runBlocking {
            withContext(mainCoroutineDispatcher) {
                something()
            }
        }
    }

    /**
     * runInForeground calls this only off the main thread, so blocking the caller here never waits
     * on itself.
     */
    private fun <T> runInForegroundImmediately(block: () -> T): T {
        var result: T? = null

        runBlocking {
            CoroutineScope(mainCoroutineDispatcher).launch {
                result = withContext(mainCoroutineDispatcher) {
                    block()
                }
            }.join()
        }

        return result as T
    }
}
