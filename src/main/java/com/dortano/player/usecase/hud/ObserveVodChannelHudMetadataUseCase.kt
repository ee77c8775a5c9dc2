/*
 * Narrows the shared HUD metadata stream to the VodChannel subtype only.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ObserveVodChannelHudMetadataUseCase(
    private val hudMetadataRepository: HudMetadataRepository,
) : ObserveVodChannelHudMetadata {
    override fun invoke(): Flow<HudMetadata.VodChannel> {
        // Every other HudMetadata subtype is skipped here, so a collector sees nothing until the
        // repository emits a VodChannel value.
        return hudMetadataRepository.observe()
            .filterIsInstance<HudMetadata.VodChannel>()
    }
}
