/*
 * Sealed hierarchy of where ads come from, so a when over it needs no else branch.
 */
package com.sky.core.player.addon.common.adbreak

sealed class AdSource {
    data class MediaTailor(var proxyEndpoint: String? = null) : AdSource()

    sealed class ServerAdSource : AdSource() {
        data class StaticAccountInfo(val host: String, val accountId: String) : ServerAdSource()
        object UnspecifiedAdSource : ServerAdSource()
    }
}
