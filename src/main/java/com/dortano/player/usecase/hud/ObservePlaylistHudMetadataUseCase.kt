/*
 * Narrows the shared HUD metadata stream to the Playlist subtype only.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ObservePlaylistHudMetadataUseCase(
    private val hudMetadataRepository: HudMetadataRepository,
) : ObservePlaylistHudMetadata {
    override fun invoke(): Flow<HudMetadata.Playlist> {
        // Any other subtype emitted by the repository is silently skipped, so collectors see only
        // Playlist values and may wait indefinitely otherwise.
        return hudMetadataRepository.observe()
            .filterIsInstance<HudMetadata.Playlist>()
    }
}
