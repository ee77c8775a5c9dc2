/*
 * Predicate that matches only ExoPlayer EventMessage values, usable as a function or through
 * matches.
 */
package com.sky.core.player.sdk.ttml

import com.google.android.exoplayer2.metadata.emsg.EventMessage

internal object EventMessageFilter : (Any?) -> Boolean {

    fun matches(value: Any?) =
        value is EventMessage

    override fun invoke(p1: Any?) = matches(p1)
}
