/*
 * Checks that each HUD metadata use case filters the repository's flow by type. The general one
 * keeps every HudMetadata, and the linear and SLE ones keep only their own kind. The playlist one
 * yields nothing because the flow holds no playlist value. All four drop the null and the plain
 * string.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ObserveHudMetadataUseCaseTest {

    /**
     * Single-instance objects of each kind, so the list comparisons can rely on identity.
     */
    private object Linear : HudMetadata.Linear
    private object Sle : HudMetadata.Sle

    private val repository = object : HudMetadataRepository {
        override fun observe(): Flow<Any?> = flowOf(Linear, null, Sle, "other", Linear)
    }

    @Test
    fun eachUseCasePassesOnlyItsOwnKindOfMetadata() = runBlocking {
        assertEquals(listOf(Linear, Sle, Linear), ObserveHudMetadataUseCase(repository)().toList())
        assertEquals(listOf(Linear, Linear), ObserveLinearHudMetadataUseCase(repository)().toList())
        assertEquals(listOf(Sle), ObserveSleHudMetadataUseCase(repository)().toList())
        assertEquals(emptyList<HudMetadata>(), ObservePlaylistHudMetadataUseCase(repository)().toList())
    }
}
