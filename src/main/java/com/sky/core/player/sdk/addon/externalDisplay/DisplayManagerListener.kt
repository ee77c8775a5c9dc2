/*
 * Bridges Android DisplayManager callbacks to the ExternalDisplayListener contract. setup stores
 * the handler, and startListening and stopListening register and unregister with the system
 * display service. Every add, remove or change event is passed on as the same onDisplayChanged
 * call, and the display id is dropped.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import com.sky.core.player.addon.common.util2.Delegates

class DisplayManagerListener(private val context: Context) : DisplayManager.DisplayListener,
    ExternalDisplayListener {

    private var listener: ExternalDisplayListener.OnDisplayChange by Delegates.initOnce(::setup)

    private val displayManager get() = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    override fun startListening() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, and callbacks then arrive on that thread.
        displayManager.registerDisplayListener(this, Handler())
    }

    override fun setup(listener: ExternalDisplayListener.OnDisplayChange) {
        this.listener = listener
    }

    override fun stopListening() {
        displayManager.unregisterDisplayListener(this)
    }

    override fun onDisplayAdded(displayId: Int) {
        notifyDisplayChange()
    }

    override fun onDisplayRemoved(displayId: Int) {
        notifyDisplayChange()
    }

    override fun onDisplayChanged(displayId: Int) {
        notifyDisplayChange()
    }

    private fun notifyDisplayChange() {
        listener.onDisplayChanged()
    }
}
