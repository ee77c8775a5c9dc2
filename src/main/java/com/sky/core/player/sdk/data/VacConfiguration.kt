/*
 * Holds a mutable, nullable base URL and player name together.
 */
package com.sky.core.player.sdk.data

data class VacConfiguration(
    var baseUrl: String?,
    var playerName: String?
)
