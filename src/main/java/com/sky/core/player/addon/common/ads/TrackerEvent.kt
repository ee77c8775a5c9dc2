/*
 * Wraps a companion-ad tracking URL and renders it as Brightline JSON. toString returns that JSON,
 * and the id never appears in it.
 */
package com.sky.core.player.addon.common.ads

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

@ConsistentCopyVisibility
data class TrackerEvent internal constructor(private val id: String, internal val url: String) {
    /**
     * Output shape: {"apiFramework":"brightline","companion":{"url":url}}.
     */
    fun toJson() = buildJsonObject {
        put(apiFramework, brightlineApiFramework)
        putJsonObject(companion) {
            put("url", this@TrackerEvent.url)
        }
    }

    override fun toString() = toJson().toString()

    companion object {
        const val companion = "companion"
        const val apiFramework = "apiFramework"
        const val brightlineApiFramework = "brightline"
    }
}
