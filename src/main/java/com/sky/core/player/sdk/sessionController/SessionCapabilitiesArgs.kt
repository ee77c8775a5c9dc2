/*
 * Holds a session item together with its session options as one value.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions

data class SessionCapabilitiesArgs(
    val sessionItem: SessionItem,
    val sessionOptions: SessionOptions
)
