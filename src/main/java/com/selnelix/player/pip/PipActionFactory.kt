/*
 * Builds the play, pause and error buttons shown in the picture-in-picture window. Each is a
 * RemoteAction whose PendingIntent broadcasts PIC_ACTIONS with its control type as an extra, for
 * PipActionsReceiver to pick up. The same string serves as title and content description.
 */
package com.selnelix.player.pip

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import de.sky.online.R

open class PipActionFactory(private val context: Context) {

    open fun createPlayAction() = createRemoteAction(R.drawable.ic_play_30dp, getString(R.string.pic_action_play), PipActionsReceiver.CONTROL_TYPE_PLAY)

    open fun createPauseAction() = createRemoteAction(R.drawable.ic_pause_30dp, getString(R.string.pic_action_pause), PipActionsReceiver.CONTROL_TYPE_PAUSE)

    open fun createErrorAction() = createRemoteAction(R.drawable.ic_failed_notification, getString(R.string.pic_action_error), PipActionsReceiver.CONTROL_TYPE_ERROR)

    @SuppressLint("NewApi")
    private fun createRemoteAction(icon: Int, description: String, action: Int): RemoteAction {
        val intent = Intent(PipActionsReceiver.PIC_ACTIONS)
            .putExtra(PipActionsReceiver.EXTRA_CONTROL_TYPE, action)

        // The control type doubles as the request code, so the play, pause and error intents each
        // get a distinct PendingIntent instead of sharing one.
        val pendingIntent = PendingIntent.getBroadcast(context, action, intent, 0)

        return RemoteAction(Icon.createWithResource(context, icon), description, description, pendingIntent)
    }

    private fun getString(resId: Int) = context.getString(resId)

}
