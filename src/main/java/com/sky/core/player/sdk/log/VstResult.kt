package com.sky.core.player.sdk.log

/**
 * The startup statistics of a session: the printed report (null when no event was logged) and
 * the time of each event group in milliseconds.
 */
internal data class VstResult(
    val output: String?,
    val totals: Map<String, Long>,
)
