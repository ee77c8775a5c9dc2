/*
 * Declares a use case that turns an asset HD-capability flag into a boolean stream.
 */
package com.selnelix.domain.hdonly

import com.selnelix.domain.convert.UseCase
import io.reactivex.Flowable

interface HdOnlyUseCase : UseCase<Flowable<Boolean>, HdOnlyUseCase.Params> {

    override fun execute(params: Params): Flowable<Boolean>

    data class Params(val assetIsHdCapable: Boolean)
}
