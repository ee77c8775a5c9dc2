/*
 * Contract that reports one enabled-or-not Boolean, emitted through a Single.
 */
package com.selnelix.domain.feature.repository

import io.reactivex.Single

interface FeatureRepository {

    fun isEnabled(): Single<Boolean>
}
