package com.sky.core.player.sdk.di

/**
 * Bookmark completion callback that ignores the result.
 */
internal object NoOpUnitCallback : (Unit)-> Unit {
    /**
     * A successful bookmark save needs no follow-up, so the result is dropped.
     */
    override fun invoke(it: Unit) {
        //no-op
    }
}
