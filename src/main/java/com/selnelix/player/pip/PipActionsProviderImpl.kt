/*
 * Maps player states to PiP buttons: while playing, the button offered is pause, and while paused
 * it is play. When disabled, each list holds one null instead of an action.
 */
package com.selnelix.player.pip

import android.annotation.SuppressLint
import android.app.RemoteAction

class PipActionsProviderImpl(private val enabled: Boolean, private val pipActionsHelper: PipActionFactory) : PipActionsProvider {

    override fun getPlayActions(): List<RemoteAction?> {
        // The list always has exactly one entry; it is null when disabled, not empty.
        return listOf(filterIfEnabled(pipActionsHelper.createPauseAction()))
    }

    override fun getPauseActions(): List<RemoteAction?> {
        return listOf(filterIfEnabled(pipActionsHelper.createPlayAction()))
    }

    override fun getErrorActions(): List<RemoteAction?> {
        return listOf(filterIfEnabled(pipActionsHelper.createErrorAction()))
    }

    @SuppressLint("NewApi")
    private fun filterIfEnabled(action: RemoteAction?) = if (enabled) action else null
}
