/*
 * Passes the seekable range, with both ends in milliseconds, to each addon it is applied to.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import kotlin.ranges.LongRange

internal class PlaybackSeekableRangeChangedAction(private val rangeInMilliseconds: LongRange) : (Addon) -> Unit {

    override fun invoke(addon: Addon) = addon.playbackSeekableRangeChanged(rangeInMilliseconds)
}
