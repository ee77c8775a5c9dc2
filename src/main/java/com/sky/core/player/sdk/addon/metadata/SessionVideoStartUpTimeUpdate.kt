package com.sky.core.player.sdk.addon.metadata

import ij.AdBreakEventNotifier

/**
 * @see AddonMetadataAdapter.onSessionVideoStartUpTimeGathered
 */
class SessionVideoStartUpTimeUpdate(private val times: List<AdBreakEventNotifier>) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * The same list instance goes to every adapter; an empty list is still forwarded.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onSessionVideoStartUpTimeGathered(metadata, times)
    }

}
