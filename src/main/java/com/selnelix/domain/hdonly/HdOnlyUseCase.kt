package com.selnelix.domain.hdonly

import io.reactivex.Flowable

interface HdOnlyUseCase {

    fun observe(params: Params): Flowable<Boolean>

    /**
     * Unlike HdPlaybackUseCase, no 5.1 audio flag is required here.
     */
    data class Params(val assetIsHdCapable: Boolean)
}
