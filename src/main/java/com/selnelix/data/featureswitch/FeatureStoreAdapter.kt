/*
 * Implements the domain FeatureSwitchRepository by forwarding each isEnabled query unchanged to
 * the injected FeatureStoreProxy and returning its Single as it is.
 */
package com.selnelix.data.featureswitch

import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import io.reactivex.Single

class FeatureStoreAdapter(private val featureStoreProxy : FeatureStoreProxy) : FeatureSwitchRepository {
    override fun isEnabled(feature: FeatureType): Single<Boolean> {
        return featureStoreProxy.isEnabled(feature)
    }
}
