/*
 * Creates Conviva client settings from a customer key and wraps them for the addon.
 */
package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.ClientSettings

object ClientSettingsFactory {
    fun createClientSettings(customerKey: String): ClientSettingsWrapper =
         ClientSettingsWrapper(ClientSettings(customerKey))
}
