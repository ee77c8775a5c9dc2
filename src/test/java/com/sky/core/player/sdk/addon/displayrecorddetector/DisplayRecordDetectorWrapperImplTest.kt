/*
 * Checks, under Robolectric, that starting the display-record detector wrapper sets FLAG_SECURE on
 * a real activity's window. The wrapper is built from a small DI container holding a device
 * context around the activity and a main-thread coroutine scope on the Unconfined dispatcher, so
 * work launched on that scope runs in the calling thread up to its first suspension and the flag
 * can be read right after start returns.
 */
package com.sky.core.player.sdk.addon.displayrecorddetector

import android.app.Activity
import android.view.WindowManager
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DisplayRecordDetectorWrapperImplTest {

    @Test
    fun startMarksThePlayerWindowSecure() {
        // setup() drives the activity through create, start and resume, so it has a window whose
        // attributes can be read.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wrapper = DisplayRecordDetectorWrapperImpl(DI {
            bind<DeviceContext>() with instance(DeviceContextImpl(activity, "1", "1", "1", "app", "1.0", "app.bundle", "1", "en_US", null))
            bind<CoroutineScope>(tag = "MAIN_THREAD_COROUTINE_SCOPE") with instance(CoroutineScope(Dispatchers.Unconfined))
        })

        // The delegate reference is empty, so only the window change is exercised.
        wrapper.start(WeakReference<AddonManagerDelegate>(null))

        // The flags are a bit mask; the AND keeps only the FLAG_SECURE bit, so the result is
        // non-zero only when that bit is set.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }
}
