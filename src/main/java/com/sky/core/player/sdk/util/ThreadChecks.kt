/*
 * Helpers that check whether code runs on Android's main looper thread, and that release a
 * coroutine mutex without failing when it is already unlocked.
 */
package com.sky.core.player.sdk.util

import android.os.Looper
import com.sky.core.player.sdk.exception.WrongThreadException
import kotlinx.coroutines.sync.Mutex

fun isMainThread(): Boolean = isOnMainLooper()

/**
 * Throws WrongThreadException on any thread whose looper is not the main one, including threads
 * that have no looper.
 */
fun checkMainThread() {
    if (!isOnMainLooper()) throw WrongThreadException(
        "WARNING! Player is accessed on the wrong thread. Check provided stacktrace for more information" +
            " about offender code.",
    )
}

private fun isOnMainLooper() = Looper.myLooper() == Looper.getMainLooper()

fun Mutex.safeUnlock() {
    try {
        if (isLocked) unlock()
    } catch (e: IllegalStateException) {
        // Ignored: the mutex may no longer be locked when unlock is called.
    }
}
