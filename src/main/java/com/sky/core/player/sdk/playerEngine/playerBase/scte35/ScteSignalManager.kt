/*
 * Keeps separate mutable lists of SCTE-35 signals marked as processed and as pending.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.scte35

import com.sky.core.player.sdk.scte35.ScteSignal

class ScteSignalManager {
    private val processedSignals: MutableList<ScteSignal> = mutableListOf()
    private val pendingSignals: MutableList<ScteSignal> = mutableListOf()
}
