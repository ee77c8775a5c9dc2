package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.c_2

object ClientSettingsFactory {
    /**
     * The wrapper's constructor is internal, so code outside this module must build it here.
     */
    fun createClientSettings(customerKey: String): ClientSettingsWrapper =
         ClientSettingsWrapper(c_2(customerKey))
}
