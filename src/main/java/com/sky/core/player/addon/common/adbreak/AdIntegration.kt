package com.sky.core.player.addon.common.adbreak

/**
 * Says whether ads are inserted on the client or by the server.
 */
enum class AdIntegration {
    /** Client Side Ad Insertion. */
    CSAI,

    /** Server Side Ad Insertion. */
    SSAI,
}
