/*
 * Exposes the repository's HUD metadata stream to callers as a Flow of HudMetadata.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ObserveHudMetadataUseCase(
    private val hudMetadataRepository: HudMetadataRepository,
) : ObserveHudMetadata {
    override fun invoke(): Flow<HudMetadata> {
        // filterIsInstance drops any emitted null or value that is not a HudMetadata instead of
        // failing on it.
        return hudMetadataRepository.observe()
            .filterIsInstance<HudMetadata>()
    }
}
