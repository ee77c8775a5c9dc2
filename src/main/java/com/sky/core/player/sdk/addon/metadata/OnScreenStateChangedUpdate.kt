package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.playback.ScreenMode

/**
 * The ScreenMode is captured once, so a later screen change needs a new instance.
 */
class OnScreenStateChangedUpdate(
    private val screenState: ScreenMode
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onScreenStateChanged(metadata, screenState)
    }
}
