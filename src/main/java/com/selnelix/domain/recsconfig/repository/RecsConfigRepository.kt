package com.selnelix.domain.recsconfig.repository

import io.reactivex.u

interface RecsConfigRepository {
    /**
     * params is passed through unchanged from RecsConfigUseCase.
     */
    fun getRecsConfig(params: String): u<String>
}
