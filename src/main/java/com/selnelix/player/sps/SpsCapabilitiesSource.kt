/*
 * Declares a provider of the list of supported playback capabilities.
 */
package com.selnelix.player.sps

interface SpsCapabilitiesSource {
    fun getCapabilities(): List<SpsCapabilities>
}
