package com.sky.core.player.addon.common.adbreak

/**
 * Only Unwatched marks an ad not yet viewed; the other three each record an outcome.
 */
enum class AdStatus {
    /** Ad has not been viewed yet.*/
    Unwatched,

    /** User has seen the ad. */
    Watched,

    /** User has Skipped the ad. */
    Skipped,

    /** Ad errored. */
    Errored,
}
