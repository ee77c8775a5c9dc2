/*
 * Passes the stored duration, in milliseconds, to each addon it is applied to.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

internal class PlaybackDurationChangedAction(private val durationInMilliseconds: Long) : (Addon) -> Unit {

    override fun invoke(addon: Addon) = addon.playbackDurationChanged(durationInMilliseconds)
}
