/*
 * Bundles a session event listener, session options and thread scope into one value with
 * data-class equality.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.util.ThreadScope

internal data class DelayedStatusChangedControllerArgs(
    val sessionEventListener: SessionEventListener, val sessionOptions: SessionOptions, val threadScope: ThreadScope
)
