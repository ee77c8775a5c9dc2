/*
 * Handles picture-in-picture action broadcasts by mapping the intent's action string to a
 * PictureInPictureAction and passing it as a click event to the dispatch use case.
 */
package com.dortano.player.ui.hud.pictureinpicture

import android.content.Context
import android.content.Intent
import com.dortano.feature.pictureinpicture.usecase.DispatchPictureInPictureClickEventUseCase
import pictureinpicture.PictureInPictureAction

class PictureInPictureActionClickBroadcastReceiver : BasePictureInPictureActionClickBroadcastReceiver() {

    lateinit var dispatchPictureInPictureClickEventUseCase: DispatchPictureInPictureClickEventUseCase

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A null intent, a null action, or a string that fromAction maps to null ends the chain,
        // and nothing is dispatched.
        intent?.action?.let<String, PictureInPictureAction?> { PictureInPictureAction.fromAction(it) }
            ?.let {
                dispatchPictureInPictureClickEventUseCase(DispatchPictureInPictureClickEventUseCase.ClickEvent(it))
            }
    }
}
