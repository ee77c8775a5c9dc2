package com.selnelix.player.model

/**
 * Builds the session metadata that a replayed or queued playout carries on.
 */
object PlayerSessionMetadataFactory {

    /**
     * The same metadata for a playout that starts again from the beginning.
     */
    @JvmStatic
    fun create(metadata: PlayerSessionMetadata): PlayerSessionMetadata = metadata.copy(playPosition = 0L)

    @JvmStatic
    fun copyOf(metadata: PlayerSessionMetadata): PlayerSessionMetadata = metadata.copy()

    @JvmStatic
    fun withQueuedPass(metadata: PlayerSessionMetadata?, queuedPassData: QueuedPassData): PlayerSessionMetadata =
        (metadata ?: PlayerSessionMetadata()).copy(queuedPassData = queuedPassData)

    /**
     * The metadata of a linear playout that waits behind the PIN prompt: it starts muted.
     */
    @JvmStatic
    fun withParentalPin(metadata: PlayerSessionMetadata?): PlayerSessionMetadata =
        (metadata ?: PlayerSessionMetadata()).copy(startMuted = true)
}
