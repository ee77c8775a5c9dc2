/*
 * Names the possible reasons a player exits.
 */
package com.sky.core.player.addon.common.playback

enum class PlayerExitReason {
    UserInput,
    Error,
    Finished,
    ExternalDisplayDetected,
    ScreenRecordingDetected
}
