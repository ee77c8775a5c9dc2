/*
 * Exposes the HD streaming preference as a FeatureRepository; fromCallable defers the read until
 * subscription and reads again for each subscriber.
 */
package com.selnelix.data.preferences

import com.selnelix.domain.feature.repository.FeatureRepository
import io.reactivex.Single

class HdStreamingAdapter(val appPreferenceManager : AppPreferenceManager) : FeatureRepository {

    override fun isEnabled(): Single<Boolean> {
        return Single.fromCallable {
            appPreferenceManager.isHdStreaming()
        }
    }
}
