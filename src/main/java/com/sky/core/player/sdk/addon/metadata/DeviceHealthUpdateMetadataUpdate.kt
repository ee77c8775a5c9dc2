/*
 * Delivers a captured device health event to the adapter's health handler, returning that
 * handler's result for the given metadata.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.DeviceHealthEvent

internal class DeviceHealthUpdateMetadataUpdate(
    private val deviceHealth: DeviceHealthEvent,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onDeviceHealthUpdate(metadata, deviceHealth)
}
