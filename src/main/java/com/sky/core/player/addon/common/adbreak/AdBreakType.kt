/*
 * Classifies an ad break by where it falls relative to the content.
 */
package com.sky.core.player.addon.common.adbreak

enum class AdBreakType {
    PreRoll,
    MidRoll,
    PostRoll,
}
