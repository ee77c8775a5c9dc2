/*
 * Groups the client's provider, proposition type and territory into one value.
 */
package com.sky.core.player.sdk.data

data class ClientInformation(
    val provider: String,
    val proposition: PropositionType,
    val territory: String
)
