/*
 * Carries a list of start-up timings and, when invoked, hands the list as given, empty or not,
 * with the metadata to the adapter, returning whatever it produces.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.session.VideoStartUpTime

/**
 * @see AddonMetadataAdapter.onSessionVideoStartUpTimeGathered
 */
class SessionVideoStartUpTimeUpdate(private val times: List<VideoStartUpTime>) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onSessionVideoStartUpTimeGathered(metadata, times)
    }

}
