/*
 * Narrows the shared HUD metadata stream to the Sle subtype only.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ObserveSleHudMetadataUseCase(
    private val hudMetadataRepository: HudMetadataRepository,
) : ObserveSleHudMetadata {
    override fun invoke(): Flow<HudMetadata.Sle> {
        // Non-Sle emissions are filtered out, so collectors receive values only while the
        // repository is publishing Sle metadata.
        return hudMetadataRepository.observe()
            .filterIsInstance<HudMetadata.Sle>()
    }
}
