package com.sky.core.player.sdk.addon.metadata

import ij.ScreenState

/**
 * The ScreenState is captured once, so a later screen change needs a new instance.
 */
class OnScreenStateChangedUpdate(
    private val screenState: ScreenState
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onScreenStateChanged(metadata, screenState)
    }
}
