package com.sky.core.player.addon.common.session

/**
 * A step of the session start that the add-ons are told about as it is reached: the Freewheel,
 * OVP and DRM responses and the creation of the player engine, each with its time in milliseconds.
 */
sealed class StartupMilestone(val timeInMillis: Long) {
    class FreewheelResponded(timeInMillis: Long) : StartupMilestone(timeInMillis)
    class OvpResponded(timeInMillis: Long) : StartupMilestone(timeInMillis)
    class DrmResponded(timeInMillis: Long) : StartupMilestone(timeInMillis)
    class PlayerEngineCreated(timeInMillis: Long) : StartupMilestone(timeInMillis)
}
