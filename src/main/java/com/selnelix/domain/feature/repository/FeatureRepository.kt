package com.selnelix.domain.feature.repository

import io.reactivex.u

interface FeatureRepository {

    /**
     * It takes no argument, so each implementation answers for a single feature.
     */
    fun isEnabled(): u<Boolean>
}
