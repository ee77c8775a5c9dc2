/*
 * Asynchronously reports whether the given feature type is switched on.
 */
package com.selnelix.domain.feature.repository2

import com.selnelix.domain.feature.model.FeatureType
import io.reactivex.Single

interface FeatureSwitchRepository {

    fun isEnabled(featureType: FeatureType): Single<Boolean>
}
