/*
 * Carries a Conviva ClientSettings instance and lets callers change one of its fields in place.
 */
package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.ClientSettings

data class ClientSettingsWrapper internal constructor(
    val clientSettings: ClientSettings,
){
    fun setCustomerKey(customerKey: String){
        clientSettings.gatewayUrl = customerKey
    }
}
