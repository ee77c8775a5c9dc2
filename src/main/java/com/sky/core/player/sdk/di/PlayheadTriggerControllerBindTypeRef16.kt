package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import org.kodein.type.TypeReference

/**
 * Captures PlayheadTriggerController as a Kodein type token for binding lookups.
 */
class PlayheadTriggerControllerBindTypeRef16 : TypeReference<PlayheadTriggerController>()
