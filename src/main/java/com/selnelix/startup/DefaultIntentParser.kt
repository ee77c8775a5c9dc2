/*
 * Turns a startup action string into the intent for the next screen. Each of the two fixed actions
 * opens a downloads screen with task-clearing flags and no animation. Any other action, null
 * included, opens the main activity in a fresh task with a fade.
 */
package com.selnelix.startup

import android.app.Activity
import android.content.Intent
import com.selnelix.view.activity.KidsActivity
import com.selnelix.view.activity.KidsMyDownloadsActivity
import com.selnelix.view.activity.MainActivity
import com.selnelix.view.activity.RNMyTVActivity

internal class DefaultIntentParser : IntentParser {

    override fun parse(activity: Activity, action: String?): Intent {
        return when {
            "de.sky.online.open.KidsMyDownloadsActivity" == action -> {
                val intent = Intent(activity, KidsMyDownloadsActivity::class.java)
                intent.putExtra("upIntent", Intent(activity.applicationContext, KidsActivity::class.java))
                applyTaskFlags(intent)
            }
            "de.sky.online.open.RNMyTVActivity" == action -> {
                val intent = RNMyTVActivity.createDownloadsIntent(activity.applicationContext)
                applyTaskFlags(intent)
            }
            else -> {
                // The fade applies only to this default branch; the other two branches set
                // FLAG_ACTIVITY_NO_ANIMATION.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                val intent = Intent(activity.applicationContext, MainActivity::class.java)
                // addFlags returns the intent itself, so it becomes this branch's result.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    private fun applyTaskFlags(intent: Intent): Intent {
        with(intent) {
            // Assigning flags replaces whatever flags the intent already had, rather than adding
            // to them as the default branch does.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return intent
    }
}
