package com.selnelix.domain.hdplayback

import com.selnelix.domain.convert.UseCase
import io.reactivex.Flowable

interface HdPlaybackUseCase : UseCase<Flowable<Boolean>, HdPlaybackUseCase.Params> {

    override fun execute(params: Params): Flowable<Boolean>

    /**
     * Immutable per-asset flags that stay fixed for one execute subscription.
     */
    data class Params(val assetIsHdCapable: Boolean,
                      val hasFiveDotOneAvailable: Boolean)
}
