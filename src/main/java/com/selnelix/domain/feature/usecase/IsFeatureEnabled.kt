/*
 * Use case contract: given Params wrapping a FeatureType, it emits whether that feature is
 * enabled.
 */
package com.selnelix.domain.feature.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.feature.model.FeatureType
import io.reactivex.Single

interface IsFeatureEnabled :
    UseCase<Single<Boolean>, IsFeatureEnabled.Params> {

    data class Params(val featureType: FeatureType)
}
