/*
 * Names the two app propositions and converts each, one to one, to the matching
 * AppConfiguration.Proposition constant.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AppConfiguration

enum class PropositionType(private val value: String? = null) {
    Peacock, Nowtv;
    fun toProposition(): AppConfiguration.Proposition = when (this) {
        Peacock -> AppConfiguration.Proposition.Peacock
        Nowtv -> AppConfiguration.Proposition.Nowtv
    }

    companion object
}
