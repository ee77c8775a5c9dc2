package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.c_2

data class ClientSettingsWrapper internal constructor(
    val clientSettings: c_2,
){
    /**
     * Changes the wrapped clientSettings in place; copies of this data class share that instance.
     */
    fun setCustomerKey(customerKey: String){
        clientSettings.c = customerKey
    }
}
