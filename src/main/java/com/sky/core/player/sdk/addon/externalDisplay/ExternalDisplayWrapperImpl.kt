/*
 * Manages external display detection through an ExternalDisplayChecker that is built and driven on
 * the main-thread coroutine scope. start builds the checker from the Android context inside
 * DeviceContextImpl, passes it the callback and starts its display listener.
 * checkForExternalDisplay asks that checker for the initial state, and activate stops and releases
 * its listeners. displayController stays null until start's coroutine runs, so earlier calls do
 * nothing.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

class ExternalDisplayWrapperImpl(kodein: DI) : ExternalDisplayWrapper {

    private val deviceContext: DeviceContext by kodein.instance()
    private val uiScope: CoroutineScope by kodein.instance("MAIN_THREAD_COROUTINE_SCOPE")

    private var displayController: ExternalDisplayChecker? = null

    private fun createDisplayController(context: Context): ExternalDisplayChecker {

        val listener = DisplayManagerListener(context)
        return ExternalDisplayCheck(context, listener)
    }

    override fun activate() {

        // Uses null-safe calls, so nothing happens if no checker has been created yet.
        displayController?.stopDisplayListener()
        displayController?.releaseHdmiListener()
    }

    override fun start(callback: ExternalDisplayCallback) {

        uiScope.launch {
            displayController = createDisplayController((deviceContext as DeviceContextImpl).context)
            displayController?.let {
                it.setup(callback)
                it.startDisplayListener()
            }
        }
    }

    override fun checkForExternalDisplay() {

        uiScope.launch {
            // Has no effect until start's coroutine has assigned displayController.
            displayController?.checkInitialState()
        }
    }
}
