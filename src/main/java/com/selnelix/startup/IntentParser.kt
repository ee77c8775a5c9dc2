package com.selnelix.startup

import android.app.Activity
import android.content.Intent

/**
 * Maps a startup action to the intent that StartUpNavigator starts before finishing.
 */
interface IntentParser {

    /**
     * Parse the given action into a valid intent for this activity
     *
     * @param activity activity instance
     * @param action an intent action
     *
     * @return a valid intent for the next activity
     */
    fun parse(activity: Activity, action: String?): Intent
}
