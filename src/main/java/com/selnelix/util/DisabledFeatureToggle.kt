/*
 * A feature toggle that reports disabled on every call.
 */
package com.selnelix.util

class DisabledFeatureToggle : FeatureToggle {
    override fun isEnabled(): Boolean = false
}
