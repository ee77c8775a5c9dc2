/*
 * Builder-style manifest edits: each call returns a ManifestManipulatorUtil, so codec, forced
 * narrative and all-language options can be chained.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ManifestManipulatorUtil {
    fun addAudioCodecs(audioCodecs: Set<String>): ManifestManipulatorUtil
    fun appendForcedNarrativeParam(): ManifestManipulatorUtil
    fun enableAllAudioLanguages(): ManifestManipulatorUtil
    fun enableAllSubtitleLanguages(): ManifestManipulatorUtil
}
