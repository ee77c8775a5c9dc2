package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.SessionItem
import java.util.concurrent.ConcurrentHashMap

class PrefetchContainerImpl : PrefetchContainer {
    /**
     * Keyed by the id from toCommon(), so items with the same id share one entry and a later add
     * replaces the earlier response.
     */
    private val componentMap = ConcurrentHashMap<String, PrefetchResponse>()

    /**
     * Gets a unique id for a given playout mediaItem.
     * This id is used as a key in the cache.
     */
    private fun getId(item: SessionItem): String = item.toCommon().id

    override fun add(sessionItem: SessionItem, prefetchedResponse: PrefetchResponse) {
        componentMap[getId(sessionItem)] = prefetchedResponse
    }

    override fun clear() {
        componentMap.clear()
    }

    /**
     * Null when nothing is stored for this id, or it was removed or cleared.
     */
    override operator fun get(sessionItem: SessionItem): PrefetchResponse? = componentMap[getId(sessionItem)]

    override fun remove(sessionItem: SessionItem) {
        componentMap.remove(getId(sessionItem))
    }
}
