package com.sky.clientlib.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class DeeplinkActivity : Activity() {
    /**
     * Override the destination activity depending on the activity you're using. Remember that every
     * activity used as an intent must be declared in the app manifest.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val newIntent = intent
        val startIntent = buildDeeplinkIntent(this)
        startIntent.setData(newIntent.data)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(startIntent)
    }

    /**
     * Finishes this activity once it is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    /**
     * Building the deeplink intent
     */
    fun buildDeeplinkIntent(context: Context): Intent {
        return Intent(context, getClass(context))
    }

    /**
     * Getting the class for the deeplink result activity. The activity name is dynamically
     * retrieved from the launch intent of the app's package.
     */
    fun getClass(context: Context): Class<*>? {
        val pkg = context.packageName
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(pkg)
        return Class.forName(intent!!.component!!.className)
    }
}
