package com.ralvolin.ui.rate.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the count of playouts that ended well, read from the results the player hands back to the
 * screen that opened it; the prompt to rate the app is decided on it.
 */
class RatePromptHelper(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val successfulPlayouts: Int
        get() = preferences.getInt(KEY_SUCCESSFUL_PLAYOUTS, 0)

    /**
     * Only an OK result that says its playout was successful counts; every other result is left
     * alone.
     */
    suspend fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data?.getBooleanExtra(EXTRA_SUCCESSFUL_PLAYOUT, false) != true) {
            return
        }
        withContext(Dispatchers.IO) {
            preferences.edit().putInt(KEY_SUCCESSFUL_PLAYOUTS, successfulPlayouts + 1).apply()
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "rate_prompt"
        private const val KEY_SUCCESSFUL_PLAYOUTS = "successful_playouts"
        private const val EXTRA_SUCCESSFUL_PLAYOUT = "successfulPlayout"
    }
}
