/*
 * Three lock states used by the presenter; NO_LOCK turns the lock off.
 */
package com.selnelix.player.kidslock

internal enum class LockMode {
    PLAYER_LOCK_MODE_NO_LOCK,
    PLAYER_LOCK_MODE_UNLOCKED,
    PLAYER_LOCK_MODE_LOCKED
}
