package com.selnelix.domain.hdplayback

import io.reactivex.Flowable

interface HdPlaybackUseCase {

    fun observe(params: Params): Flowable<Boolean>

    /**
     * Immutable per-asset flags that stay fixed for one observe subscription.
     */
    data class Params(val assetIsHdCapable: Boolean,
                      val hasFiveDotOneAvailable: Boolean)
}
