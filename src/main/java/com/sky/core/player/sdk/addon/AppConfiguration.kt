package com.sky.core.player.sdk.addon

data class AppConfiguration(
    val isDebug: Boolean,
    val clientName: String,
    val proposition: Proposition,
) {
    /**
     * Both advert addon creators pass the proposition to VelnoDexAddon.
     */
    enum class Proposition { Peacock, Nowtv }
}
