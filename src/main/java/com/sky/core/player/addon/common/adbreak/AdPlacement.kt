package com.sky.core.player.addon.common.adbreak

/**
 * Represents the placement type of an ad.
 */
enum class AdPlacement {
    /**
     * Only two placements exist, so exhaustive when-expressions must cover both.
     */
    InStream,
    Separate,
}
