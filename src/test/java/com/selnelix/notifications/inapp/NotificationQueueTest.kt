/*
 * Checks that NotificationQueue emits items one at a time in the order they were added, holding
 * the next until the shown one is dismissed. An item whose key repeats an earlier one and an item
 * with an empty message are never emitted. Each step of the test clock is followed by draining the
 * main looper.
 */
package com.selnelix.notifications.inapp

import android.app.Application
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationQueueTest {

    private class Item(private val key: String, message: String?) : NotificationItem() {
        init {
            setMessage(message)
        }

        override fun key() = key
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun showsTheOldestMessageUntilItIsDismissed() {
        val timer = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val queue = NotificationQueue<Item>(1000)
        val first = Item("a", "Downloaded")
        queue.add(first)
        // Same key "a" as the first item, so it is not emitted.
        queue.add(Item("a", "Downloaded again"))
        // Empty message, so it is not emitted.
        queue.add(Item("b", ""))
        val second = Item("c", "Download failed")
        queue.add(second)

        val shown = queue.get().test()
        timer.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the first item lets the next clock step emit the second.
        first.isDismissed = true
        timer.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()

        shown.assertValues(first, second)
    }
}
