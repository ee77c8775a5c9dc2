/*
 * Hosts the debug options screen by inflating a layout and placing a DebugOptionsFragment into its
 * fragment container.
 */
package com.ralvolin.ui.debugoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selnelix.view.activity.BaseNowActivity
import de.sky.online.R

class DebugOptionsActivity : BaseNowActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_options)

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one and replacing it again would discard that state.
        if (savedInstanceState == null) with(supportFragmentManager.beginTransaction()) {
            replace(R.id.fragment_container, DebugOptionsFragment.newInstance())
            commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DebugOptionsActivity::class.java))
        }
    }
}
