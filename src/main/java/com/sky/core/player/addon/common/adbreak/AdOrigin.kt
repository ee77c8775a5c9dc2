/*
 * Pairs how an ad was inserted with the server that supplied it.
 */
package com.sky.core.player.addon.common.adbreak

data class AdOrigin(
    val type: AdIntegration,
    val source: AdServer,
)
