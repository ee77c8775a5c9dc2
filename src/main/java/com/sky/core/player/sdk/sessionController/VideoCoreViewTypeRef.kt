package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.VideoCoreView

import org.kodein.type.TypeReference

/**
 * Kodein type token for VideoCoreView, used as a binding key.
 */
@Suppress("unused")
class VideoCoreViewTypeRef internal constructor() : TypeReference<VideoCoreView>()
