/*
 * Implements the latch as a counter guarded by a ReentrantLock, with waiters woken through one
 * Condition. Both await methods block the calling thread on that Condition rather than suspending.
 * countDown wakes every waiter once the count reaches zero.
 */
package com.sky.core.player.sdk.concurrent

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class CountDownLatchImpl(initialCount: Int): CountDownLatch {
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()
    private var currentCount = initialCount

    init {
        require(initialCount >= 0) { "initialCount < 0" }
    }

    override suspend fun await(timeout: Long, unit: TimeUnit): Boolean {
        // Returns true at once when the count is already zero.
        return lock.withLock {
            if (currentCount > 0) {
                // Returns false only if the timeout elapses before a signal arrives.
                condition.await(timeout, unit)
            } else {
                true
            }
        }
    }

    override suspend fun await() {
        lock.withLock {
            // The loop rechecks the count after each wakeup, so callers resume only when it is
            // zero.
            while (currentCount > 0) condition.await()
        }
    }

    override val count: Long get() = lock.withLock { currentCount.toLong() }

    override fun countDown() {
        lock.withLock {
            // Calls after zero push the count negative without signalling again.
            currentCount--
            if (currentCount == 0) {
                condition.signalAll()
            }
        }
    }
}
