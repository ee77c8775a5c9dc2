/*
 * Collects a session's addons and addon initialisation errors. started holds the creation time and
 * takes part in data-class equality.
 */
package com.sky.core.player.sdk.addon.playout

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.AddonInitialisationError
import java.util.Date

data class PlayoutSession(
    val addons: ArrayList<Addon> = arrayListOf(),
    val initialisationError: ArrayList<AddonInitialisationError> = ArrayList(),
    private val started: Date = Date()
)
