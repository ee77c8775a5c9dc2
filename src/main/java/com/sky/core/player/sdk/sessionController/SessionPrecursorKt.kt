@file:JvmName("SessionPrecursorKt")

package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.SessionItem

/**
 * Are the two session items equal by checking their ids?
 */
fun SessionItem.isSame(sessionItem: SessionItem): Boolean {
    // Only ids are compared, so items differing in other fields still match.
    return toCommon().id == sessionItem.toCommon().id
}
