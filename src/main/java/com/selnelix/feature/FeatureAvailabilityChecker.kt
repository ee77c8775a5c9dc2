/*
 * Answers feature-store queries by mapping each FeatureType to a locally stored feature flag read
 * through the context.
 */
package com.selnelix.feature

import android.content.Context
import com.selnelix.data.featureswitch.FeatureStoreProxy
import com.selnelix.domain.feature.model.FeatureType
import io.reactivex.Single

class FeatureAvailabilityChecker(private val context: Context) : FeatureStoreProxy {
    override fun isEnabled(feature: FeatureType): Single<Boolean> {
        // fromCallable defers the flag read until subscription and repeats it on every
        // subscription; a thrown exception becomes the Single's error.
        return Single.fromCallable {
            // The when has no else branch, so a new FeatureType subtype needs a branch here;
            // Premium and Beta read the same flag.
            when (feature) {
                is FeatureType.Standard -> DownloadFeature.FEATURE_DOWNLOADS_KIDS.isEnabled(context)
                is FeatureType.Premium -> DownloadFeature.FEATURE_DOWNLOADS_OTHER.isEnabled(context)
                is FeatureType.Trial -> Feature.FEATURE_STREAM_AVAILABILITY_BADGE.isEnabled(context)
                is FeatureType.Default -> Feature.FEATURE_CHROMECAST_ONBOARDING.isEnabled(context)
                is FeatureType.Unknown -> Feature.FEATURE_PRIVACY_OPTIONS.isEnabled(context)
                is FeatureType.Beta -> DownloadFeature.FEATURE_DOWNLOADS_OTHER.isEnabled(context)
                is FeatureType.Experimental -> Feature.FEATURE_RN_PHONE_MY_TV.isEnabled(context)
            }
        }
    }

}
