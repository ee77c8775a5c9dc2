/*
 * Long property delegate that passes every assignment, including a repeated value, to the addon's
 * reportPositionChange unless isTimeObserverDisabled is set.
 */
package com.sky.core.player.sdk.addon.adobe

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TimeObserver(initialValue: Long, private val addon: AdobeMediaAddon) :
    ObservableProperty<Long>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
        if (!addon.isTimeObserverDisabled) {
            // The prior position comes from lastPosition(), not from oldValue.
            addon.reportPositionChange(addon.lastPosition(), newValue)
        }
    }
}
