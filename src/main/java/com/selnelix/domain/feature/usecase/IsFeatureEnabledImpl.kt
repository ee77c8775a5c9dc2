/*
 * Unwraps Params and passes its FeatureType straight to the injected FeatureSwitchRepository, with
 * no caching, so each execute call invokes the repository again.
 */
package com.selnelix.domain.feature.usecase

import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import io.reactivex.Single

class IsFeatureEnabledImpl(private val featureSwitchRepository: FeatureSwitchRepository) : IsFeatureEnabled {

    override fun execute(params: IsFeatureEnabled.Params): Single<Boolean> =
        featureSwitchRepository.isEnabled(params.featureType)
}
