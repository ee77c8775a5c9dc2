/*
 * Narrows the shared HUD metadata stream to the Linear subtype only.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ObserveLinearHudMetadataUseCase(
    private val hudMetadataRepository: HudMetadataRepository,
) : ObserveLinearHudMetadata {
    override fun invoke(): Flow<HudMetadata.Linear> {
        // Values of other HudMetadata subtypes are skipped rather than mapped, so a collector
        // receives nothing until a Linear value arrives.
        return hudMetadataRepository.observe()
            .filterIsInstance<HudMetadata.Linear>()
    }
}
