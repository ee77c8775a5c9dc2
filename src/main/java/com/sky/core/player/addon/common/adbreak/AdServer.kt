/*
 * Lists the ad servers that an AdOrigin can name as its source.
 */
package com.sky.core.player.addon.common.adbreak

enum class AdServer {
    Freewheel,
    VelnoDex,
    MediaTailor,
}
