/*
 * Holds a player view and its activity as one data-class value, with the generated data-class
 * operations also reachable through opcode dispatch. The companion's dispatchCopy performs a copy
 * with per-field defaults. The instance dispatch forwards to dispatchState, which answers hash,
 * text form, equality, field reads and construction. Both reduce the opcode modulo a divisor
 * derived from DispatchKeys.key() before matching, so callers must pass opcodes that land on the
 * intended branch after that reduction.
 */
package com.sky.core.player.sdk.di

import android.app.Activity
import com.sky.core.player.sdk.ui.VideoPlayerView
import ij.DispatchKeys

data class PlayerScopeContext(
                val videoPlayerView: VideoPlayerView,
                val activity: Activity,
        ) {
    companion object {
        @JvmStatic
        fun dispatchCopy(opcode: Int, vararg args: Any?): Any? {
            // args must hold the receiver, the new view, the new activity and an Int mask, in that
            // order; any unmatched opcode returns null.
            return when (opcode % (0xDE86398D.toInt() xor DispatchKeys.key())) {
                7 -> {
                    val it = args[0] as PlayerScopeContext
                    val videoPlayerView = args[1] as VideoPlayerView
                    val activity = args[2] as Activity
                    // Bits of the mask mark which arguments fall back to the current values.
                    val `$default` = args[3] as Int
                    it.copy(
                        if ((`$default` and 1) != 0) it.videoPlayerView else videoPlayerView,
                        if ((`$default` and 2) != 0) it.activity else activity
                    )
                }
                else -> null
            }
        }
    }

    fun dispatch(opcode: Int, vararg args: Any?): Any? {
        return dispatchState(opcode, *args)
    }

    private fun dispatchState(opcode: Int, vararg args: Any?): Any? {
        return when (opcode % (0xDE86398D.toInt() xor DispatchKeys.key())) {
            // Combines the two field hashes as 31 times the view hash plus the activity hash, the
            // same two fields the equality branch compares.
            3699 -> {
                (this.videoPlayerView).hashCode() * 31 + (this.activity).hashCode()
            }
            // Builds the text form from both fields; its last character comes from the masked
            // arithmetic below rather than a literal.
            6928 -> {
                val mask = 0x27C15C0F xor 0xD08752E
                "PlayerScopeContext(videoPlayerView=" + (this.videoPlayerView) + ", activity=" + (this.activity) +
                    ((717826312.inv() and mask) or (mask.inv() and 0x2AC92908)).toChar()
            }
            // Equal on identity, or on another PlayerScopeContext whose view and activity both
            // compare equal; any other type or null gives false.
            1280 -> {
                val it = args[0]
                this === it || (it is PlayerScopeContext &&
                    this.videoPlayerView == it.videoPlayerView &&
                    this.activity == it.activity)
            }
            // Two opcodes read the activity and two read the view.
            4 -> { this.activity }
            2 -> { this.activity }
            5 -> { this.videoPlayerView }
            // Builds a fresh instance from args[0] and args[1], leaving this instance untouched.
            3 -> {
                val videoPlayerView = args[0] as VideoPlayerView
                val activity = args[1] as Activity
                PlayerScopeContext(
                        videoPlayerView,
                        activity
                )
            }
            1 -> { this.videoPlayerView }
            else -> null
        }
    }
}
