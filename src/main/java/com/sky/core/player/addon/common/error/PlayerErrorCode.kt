/*
 * Player error codes, each exposing only its code string publicly.
 */
package com.sky.core.player.addon.common.error

enum class PlayerErrorCode(val code: String, private val reason: String, private val isFatal: Boolean) {
    CDN_FAILOVER("CV001","CDN failed",false)
}
