/*
 * Shows the day-pass activation Compose screen for the category carried in the launch intent,
 * which getIntent builds under the same key.
 */
package com.ralvolin.ui.player.activation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ralvolin.ui.player.activation.screens.DayActivationScreen
import com.selnelix.view.activity.BaseNowActivity

class DayPassActivationActivity : BaseNowActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The activity must be started with a non-null category extra, because the !! throws
            // when it is absent.
            DayActivationScreen(category = intent.getStringExtra(EXTRA_CATEGORY_KEY)!!)
        }
    }

    companion object {
        val EXTRA_CATEGORY_KEY: String = "EXTRA_CATEGORY"

        /**
         * The category is stored under EXTRA_CATEGORY_KEY, which is the same key onCreate reads.
         */
        fun getIntent(context: Context, category: String?): Intent = Intent(context, DayPassActivationActivity::class.java).apply {
            this.putExtra(EXTRA_CATEGORY_KEY, category)
        }
    }
}
