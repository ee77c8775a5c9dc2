package com.sky.core.player.sdk.concurrent

import java.util.concurrent.TimeUnit

interface CountDownLatch {
    /**
     * Returns false if the timeout elapses first; the timeout is read in milliseconds unless
     * another unit is given.
     */
    suspend fun await(timeout: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Boolean

    suspend fun await()

    /**
     * Lowers the countdown of the latch. If the count is lowered to zero, the latch
     * will allow any coroutines awaiting the latch to resume.
     */
    fun countDown()

    /**
     * The remaining total to countdown to zero.
     */
    val count: Long

    /**
     * Lets callers write CountDownLatch(n) without naming the implementation.
     */
    companion object {
        /**
         * Creates a latch that opens once [countDown] has been called [initialCount] times.
         */
        operator fun invoke(initialCount: Int): CountDownLatch = CountDownLatchImpl(initialCount)
    }
}
