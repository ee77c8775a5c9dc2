/*
 * Relays DisplayManager add, change and remove events to one OnDisplayChange callback and drops
 * the display id. setup stores that callback. startListening and stopListening register and
 * unregister this object with the display service, and both return early when the context or
 * service is null.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.annotation.TargetApi
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import ij.InitFunctionDelegate

@TargetApi(17)
class ExternalDisplayListenerImpl(private var context: Context?) : DisplayManager.DisplayListener, ExternalDisplayListener {

    private fun getDisplayManager(): DisplayManager? {
        return context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
    }

    /**
     * Assigned in setup, and all three display events reach it through informListener.
     */
    private var listener: ExternalDisplayListener.OnDisplayChange by InitFunctionDelegate(::setup)

    private fun informListener() {
        listener.onDisplayChange()
    }

    override fun onDisplayAdded(arg0: Int) {
        informListener()
    }

    override fun onDisplayChanged(arg0: Int) {
        informListener()
    }

    override fun onDisplayRemoved(arg0: Int) {
        informListener()
    }

    override fun setup(listener: ExternalDisplayListener.OnDisplayChange) {
        this.listener = listener
    }

    override fun startListening() {
        val mDisplayManager = getDisplayManager() ?: return
        // The main-looper Handler delivers display events on the main thread, whichever thread
        // calls this method.
        mDisplayManager.registerDisplayListener(this, Handler(Looper.getMainLooper()))
    }

    override fun stopListening() {
        val mDisplayManager = getDisplayManager() ?: return
        mDisplayManager.unregisterDisplayListener(this)
    }
}
