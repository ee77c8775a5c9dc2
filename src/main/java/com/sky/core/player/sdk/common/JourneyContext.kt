package com.sky.core.player.sdk.common

/**
 * Why a playout is requested again within the same journey; the OVP receives it by name.
 */
enum class JourneyContext {
    RESTART,
    ANOTHER_CHANNEL,
    VPF_RETRY;

    companion object {
        fun forRestart(): JourneyContext = RESTART

        fun forAnotherChannel(): JourneyContext = ANOTHER_CHANNEL
    }
}
