package com.sky.core.player.sdk.data

/**
 * Reason a session completed.
 */
enum class CompletionReason {
    /**
     * Declaration order sets ordinals; reordering changes ordinal and compareTo results.
     */
    UserInput,
    Error,
    Finished,
}
