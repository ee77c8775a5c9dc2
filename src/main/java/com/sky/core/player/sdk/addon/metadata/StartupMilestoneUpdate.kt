/*
 * Wraps one startup milestone and, when invoked, forwards it with the metadata to the adapter's
 * milestone callback, returning that result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.session.StartupMilestone

/**
 * @see AddonMetadataAdapter.onStartupMilestone
 */
class StartupMilestoneUpdate(private val milestone: StartupMilestone) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(addon: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return addon.onStartupMilestone(metadata, milestone)
    }

}
