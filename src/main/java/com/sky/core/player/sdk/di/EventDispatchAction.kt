/*
 * Wraps a raw event in EventData and passes it to onAdEvent on the controller's event listener. It
 * yields null and dispatches nothing when eventListenerOf() returns null.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.data.EventData

internal class EventDispatchAction(
    private val player: SessionController,
    private val rawEvent: CommonEventData
) : () -> Unit? {

    override fun invoke(): Unit? =
        player.eventListenerOf()?.onAdEvent(EventData(rawEvent))
}
