/*
 * Serializable pair of event time strings, each defaulting to empty.
 */
package com.selnelix.domain.model2

import java.io.Serializable

data class SingleLiveEventTimeInfo(
    val preTimeInfo: String? = "",
    val timeInfo: String? = ""
) : Serializable
