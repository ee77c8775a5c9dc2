package com.galratec.feature.profiles.ui.legacy.whoswatching

/**
 * Listens for the who's watching trigger.
 */
interface WhosWatchingTriggerListener {
    /**
     * The trigger is activated, update the state.
     */
    fun onTriggered(wasTriggered: Boolean)
}
