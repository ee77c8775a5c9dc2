/*
 * Narrows the shared HUD metadata stream to the Preview subtype only.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ObservePreviewHudMetadataUseCase(
    private val hudMetadataRepository: HudMetadataRepository,
) : ObservePreviewHudMetadata {
    override fun invoke(): Flow<HudMetadata.Preview> {
        // Emissions of other subtypes are dropped, not converted, so this flow stays quiet while
        // the repository emits non-Preview metadata.
        return hudMetadataRepository.observe()
            .filterIsInstance<HudMetadata.Preview>()
    }
}
