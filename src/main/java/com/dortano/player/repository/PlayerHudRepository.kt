/*
 * Exposes a Boolean StateFlow, which always holds a current value for collectors.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.StateFlow

interface PlayerHudRepository {
    fun observeHudState(): StateFlow<Boolean>
}
