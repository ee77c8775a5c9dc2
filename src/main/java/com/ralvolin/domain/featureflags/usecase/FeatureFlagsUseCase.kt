package com.ralvolin.domain.featureflags.usecase

import android.content.Context
import com.selnelix.feature.Feature

/**
 * Tells whether a feature is switched on by the feature toggles the app has stored.
 */
class FeatureFlagsUseCase(private val context: Context) {

    operator fun invoke(feature: Feature): Boolean = feature.isEnabled(context)
}
