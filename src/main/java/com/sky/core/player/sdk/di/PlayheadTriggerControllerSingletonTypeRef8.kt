package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import org.kodein.type.TypeReference

/**
 * Captures PlayheadTriggerController as a Kodein type token for singleton bindings.
 */
class PlayheadTriggerControllerSingletonTypeRef8 : TypeReference<PlayheadTriggerController>()
