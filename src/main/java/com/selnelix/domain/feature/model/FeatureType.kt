/*
 * Closed set of feature tiers; each is a singleton object, so an exhaustive when covers all seven.
 */
package com.selnelix.domain.feature.model

sealed class FeatureType {
    object Default : FeatureType()
    object Beta : FeatureType()
    object Standard : FeatureType()
    object Premium : FeatureType()
    object Unknown : FeatureType()
    object Experimental : FeatureType()
    object Trial : FeatureType()
}
