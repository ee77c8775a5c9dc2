/*
 * Starts a BufferingTimer with a 100 ms timeout twice in a row with the same listener, so the
 * second start supersedes the first. The first timer is expected to report an error and the second
 * to time out, each under its own id from the UUID service in the container. Callbacks may arrive
 * on Dispatchers.Default threads, so each list is written under its own lock, and a latch of two
 * waits for both outcomes.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.uuid.UUIDService
import com.sky.core.player.sdk.uuid.UUIDServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BufferingTimerTest {

    @Test
    fun aNewBufferingEventSupersedesTheRunningTimerWhichReportsAnErrorUnderItsOwnId() {
        val di = DI {
            bind<Clock>() with instance(Clock())
            bind<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") with instance(CoroutineScope(Dispatchers.Default + SupervisorJob()))
            bind<UUIDService>() with singleton { UUIDServiceImpl() }
        }
        val started = mutableListOf<String>()
        val errored = mutableListOf<String>()
        val timedOut = mutableListOf<String>()
        // Two counts: one for the superseded timer's error and one for the second timer's timeout.
        val done = CountDownLatch(2)
        val listener = object : BufferingTimer.BufferingListener {
            override fun onTimerStarted(timeoutMs: Long, timerId: String) { synchronized(started) { started += timerId } }
            override fun onTimerError(reason: Throwable, bufferingDurationMs: Long, timerId: String) {
                synchronized(errored) { errored += timerId }; done.countDown()
            }
            override fun onTimeout(timeoutMs: Long, timerId: String) {
                synchronized(timedOut) { timedOut += timerId }; done.countDown()
            }
        }
        // At 100 ms, the second timer times out well inside the five-second wait.
        val timer = BufferingTimer(100, di)

        timer.start(listener)
        // This start supersedes the running timer, which reports an error rather than a timeout.
        timer.start(listener)

        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(2, started.size)
        // Distinct ids let each outcome be tied to the start that made it.
        assertNotEquals(started[0], started[1])
        assertEquals(listOf(started[0]), errored)
        assertEquals(listOf(started[1]), timedOut)
    }
}
