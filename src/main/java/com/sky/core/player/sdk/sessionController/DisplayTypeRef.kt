package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.Display

import org.kodein.type.TypeReference

/**
 * Kodein type token for Display, used as a binding key.
 */
@Suppress("unused")
class DisplayTypeRef internal constructor() : TypeReference<Display>()
