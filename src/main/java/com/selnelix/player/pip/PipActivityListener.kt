/*
 * Callback for inspecting an activity, for example to finish it.
 */
package com.selnelix.player.pip

import android.app.Activity

interface PipActivityListener {

    fun onActivityChecked(activity: Activity)

}
