/*
 * Receives the PiP button broadcasts and forwards play and pause taps to the listener.
 */
package com.selnelix.player.pip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PipActionsReceiver(private val actionListener: PipContract.ActionsListener?) : BroadcastReceiver() {

    override fun onReceive(c: Context?, i: Intent?) {
        i?.run {
            if (action == PIC_ACTIONS) {
                // A missing extra defaults to 0, which matches no control type and is ignored.
                dispatchControlType(getIntExtra(EXTRA_CONTROL_TYPE, 0))
            }
        }
    }

    private fun dispatchControlType(controlType: Int) {
        // Only play and pause are dispatched; CONTROL_TYPE_ERROR and any other value do nothing,
        // and a null listener drops every tap.
        when (controlType) {
            CONTROL_TYPE_PLAY -> actionListener?.onPlayClicked()
            CONTROL_TYPE_PAUSE -> actionListener?.onPauseClicked()
        }
    }

    companion object {
        const val PIC_ACTIONS = "de.sky.online.PIP_ACTIONS"
        const val EXTRA_CONTROL_TYPE = "de.sky.online.EXTRA_CONTROL_TYPE"
        const val CONTROL_TYPE_PLAY = 12
        const val CONTROL_TYPE_PAUSE = 14
        const val CONTROL_TYPE_ERROR = 16
    }
}
