package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ovp.OvpServiceImpl
import org.kodein.type.TypeReference

/**
 * Captures the concrete OvpServiceImpl rather than an interface.
 */
class PlayerEventToken : TypeReference<OvpServiceImpl>()
