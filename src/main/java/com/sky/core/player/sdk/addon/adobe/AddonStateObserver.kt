/*
 * Property delegate that holds the addon's play state and calls AdobeMediaAddon.onPlayStateChanged
 * after each assignment that actually changes it.
 */
package com.sky.core.player.sdk.addon.adobe

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class AddonStateObserver(
    initialValue: AdobeMediaAddon.AdobePlayState,
    private val addon: AdobeMediaAddon
) : ObservableProperty<AdobeMediaAddon.AdobePlayState>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: AdobeMediaAddon.AdobePlayState,
        newValue: AdobeMediaAddon.AdobePlayState
    ) {
        // This compares identity, so assigning the same instance again sends no notification.
        if (oldValue !== newValue) {
            addon.onPlayStateChanged(newValue)
        }
    }
}
