/*
 * Secures the host Activity window against capture when a session starts, using a main-thread
 * scope and device context taken from DI. Stop and reset do nothing, and support is always
 * reported.
 */
package com.sky.core.player.sdk.addon.displayrecorddetector

import android.app.Activity
import android.view.WindowManager
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance
import java.lang.ref.WeakReference

internal class DisplayRecordDetectorWrapperImpl(kodein: DI) :
    DisplayRecordDetectorWrapper {

    private val uiScope: CoroutineScope by kodein.instance(tag = "MAIN_THREAD_COROUTINE_SCOPE")
    private val deviceContext: DeviceContext by kodein.instance()

    override fun start(delegateRef: WeakReference<out AddonManagerDelegate>) {
        // Window flags are changed on the main thread, so the work runs on the main-thread scope
        // and start may return before the flag is set.
        uiScope.launch {
            (deviceContext as DeviceContextImpl).context.also {
                // Only an Activity context has a window here, so any other context leaves start
                // with no effect.
                if (it is Activity) {
                    // Mark the window secure so its content cannot be captured or recorded
                    it.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
    }

    override fun stop() {
        // nothing to do here
    }

    override fun reset() {
        // nothing to do here
    }

    override fun isSupported(): Boolean {
        return true
    }
}
