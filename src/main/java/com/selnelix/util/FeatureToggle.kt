/*
 * Contract for a single on/off switch that callers query through isEnabled.
 */
package com.selnelix.util

interface FeatureToggle {
    fun isEnabled(): Boolean
}
