/*
 * Hosts the PIN change screen from the activity_change_pin layout and reports its start and stop
 * to the New Relic state monitor. The screen's NowProduct travels in the launch intent, so
 * createIntent and getNowProduct must keep the same extra key.
 */
package com.ralvolin.ui.iap.pin

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.ralvolin.ui.iap.carousel.NowProduct

import de.sky.online.R

class ChangePinActivity : AppCompatActivity(R.layout.activity_change_pin) {
    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    companion object {
        fun createIntent(context: Context, nowProduct: NowProduct): Intent =
            Intent(context, ChangePinActivity::class.java).apply {
                putExtra("INTENT_EXTRA_NOW_PRODUCT", nowProduct)
            }

        /**
         * requireNotNull throws IllegalArgumentException when the activity was started without
         * this extra, for example not through createIntent.
         */
        fun getNowProduct(activity: Activity): NowProduct = requireNotNull(
            activity.intent.getParcelableExtra<NowProduct>("INTENT_EXTRA_NOW_PRODUCT")
        )
    }
}
