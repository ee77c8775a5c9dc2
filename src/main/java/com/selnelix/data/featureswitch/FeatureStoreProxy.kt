/*
 * Answers, as an asynchronous Single, whether a given feature type is enabled.
 */
package com.selnelix.data.featureswitch

import com.selnelix.domain.feature.model.FeatureType
import io.reactivex.Single

interface FeatureStoreProxy {
    fun isEnabled(feature : FeatureType) : Single<Boolean>
}
