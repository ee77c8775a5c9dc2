/*
 * Passes the given string straight to the repository and returns its config result.
 */
package com.selnelix.domain.recsconfig.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.recsconfig.repository.RecsConfigRepository

import io.reactivex.Single

class RecsConfigUseCase(private val pRecsConfigRepository: RecsConfigRepository) : UseCase<Single<String>, String> {
    override fun execute(params: String): Single<String> = pRecsConfigRepository.getRecsConfig(params)
}
