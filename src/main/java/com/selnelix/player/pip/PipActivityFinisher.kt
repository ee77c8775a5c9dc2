/*
 * When PiP is enabled, finishes a PlayerActivity that is in picture-in-picture mode and not
 * already finishing; every other activity is left untouched.
 */
package com.selnelix.player.pip

import android.annotation.SuppressLint
import android.app.Activity
import com.selnelix.player.PlayerActivity

class PipActivityFinisher(private val pipFeatureSwitch: PipFeatureSwitch) : PipActivityListener {

    @SuppressLint("NewApi")
    override fun onActivityChecked(activity: Activity) {
        if (pipFeatureSwitch.isEnabled
            && activity is PlayerActivity
            && activity.isInPictureInPictureMode
            && !activity.isFinishing
        ) {
            activity.finish()
        }
    }

}
