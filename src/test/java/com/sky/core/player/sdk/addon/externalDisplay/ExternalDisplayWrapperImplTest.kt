/*
 * Exercises the external-display wrapper's callback life cycle with simulated HDMI broadcasts. The
 * callback logs connect and disconnect events to a list, and each plug sends HDMI_PLUGGED and then
 * idles the main looper so the receiver runs before the next step. The sequence start,
 * checkForExternalDisplay, plug, activate, plug must leave exactly one disconnected followed by
 * one connected.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExternalDisplayWrapperImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val callback = object : ExternalDisplayCallback {
        override fun onDisplayConnected() { events.add("connected") }
        override fun onDisplayDisconnected() { events.add("disconnected") }
    }

    private val wrapper = ExternalDisplayWrapperImpl(DI {
        bind<DeviceContext>() with instance(DeviceContextImpl(context, "1", "1", "1", "app", "1.0", "app.bundle", "1", "en_US", null))
        bind<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE") with instance(CoroutineScope(Dispatchers.Unconfined))
    })

    /**
     * Under Robolectric sendBroadcast only queues delivery; idling the main looper delivers it.
     */
    private fun plugHdmi(state: Boolean) {
        context.sendBroadcast(Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", state))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun hdmiCableReportsTheDisplayUntilTheListenersAreReleased() {
        wrapper.start(callback)
        wrapper.checkForExternalDisplay()
        plugHdmi(true)
        // Per the expected list, the plug after this call adds no event.
        wrapper.activate()
        plugHdmi(true)

        assertEquals(listOf("disconnected", "connected"), events)
    }
}
