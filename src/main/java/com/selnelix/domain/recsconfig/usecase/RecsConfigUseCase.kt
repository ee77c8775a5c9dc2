package com.selnelix.domain.recsconfig.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.recsconfig.repository.RecsConfigRepository

import io.reactivex.u

/**
 * Takes a bare String as params and adds no logic over the repository.
 */
class RecsConfigUseCase(private val pRecsConfigRepository: RecsConfigRepository) : UseCase<u<String>, String> {
    override fun execute(params: String): u<String> = pRecsConfigRepository.getRecsConfig(params)
}
