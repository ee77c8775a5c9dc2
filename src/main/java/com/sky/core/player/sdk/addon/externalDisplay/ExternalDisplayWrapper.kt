package com.sky.core.player.sdk.addon.externalDisplay

interface ExternalDisplayWrapper {
    fun setup(callback: ExternalDisplayCallback)
    fun deactivate()
    fun activate()
}
