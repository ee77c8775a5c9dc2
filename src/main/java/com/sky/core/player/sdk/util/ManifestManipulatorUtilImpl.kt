/*
 * Appends query parameters to the shared Uri.Builder that ask for all audio languages, all
 * subtitle languages or forced narrative, and each method returns this instance so calls chain.
 */
package com.sky.core.player.sdk.util

import android.net.Uri

class ManifestManipulatorUtilImpl(private val builder: Uri.Builder) : ManifestManipulatorUtil {

companion object {
const val QUERY_PARAM_AUDIO = "audio"
const val QUERY_PARAM_FORCED_NARRATIVE = "forcedNarrative"
const val QUERY_PARAM_SUBTITLE = "subtitle"
const val QUERY_PARAM_VALUE_ALL = "all"
const val QUERY_PARAM_VALUE_TRUE = "true"
}

override fun appendForcedNarrativeParam(): ManifestManipulatorUtil = appendParam(QUERY_PARAM_FORCED_NARRATIVE, QUERY_PARAM_VALUE_TRUE)

override fun enableAllAudioLanguages(): ManifestManipulatorUtil = appendParam(QUERY_PARAM_AUDIO, QUERY_PARAM_VALUE_ALL)

override fun enableAllSubtitleLanguages(): ManifestManipulatorUtil = appendParam(QUERY_PARAM_SUBTITLE, QUERY_PARAM_VALUE_ALL)

/**
 * appendQueryParameter adds rather than replaces, so a repeated call repeats the parameter.
 */
private fun appendParam(param: String, value: String): ManifestManipulatorUtil = apply { builder.appendQueryParameter(param, value) }
}
