/*
 * Exposes HUD metadata as an untyped flow whose values may be null.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow

interface HudMetadataRepository {
    fun observe(): Flow<Any?>
}
