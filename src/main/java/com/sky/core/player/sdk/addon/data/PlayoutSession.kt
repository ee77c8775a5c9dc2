/*
 * Holds a playout's mutable addon and initialisation-error lists, with a start time that defaults
 * to creation.
 */
package com.sky.core.player.sdk.addon.data

import com.sky.core.player.addon.common.Addon
import ij.InitialisationError
import java.util.Date

data class PlayoutSession(
    val addons: ArrayList<Addon> = ArrayList(),
    val initialisationError: ArrayList<InitialisationError> = ArrayList(),
    val started: Date = Date(),
)
