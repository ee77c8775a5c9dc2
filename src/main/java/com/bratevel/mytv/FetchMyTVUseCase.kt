/*
 * Triggers a My TV fetch through the repository; it takes and returns nothing.
 */
package com.bratevel.mytv

import com.selnelix.domain.convert.UseCase

class FetchMyTVUseCase(private val myTVRepository: MyTVRepository) : UseCase<Unit, Unit> {
    override fun execute(params: Unit) {
        myTVRepository.fetchMyTV()
    }
}
