/*
 * Kodein type token for PlayheadTriggerController with a star-projected type argument, so it
 * covers any trigger type.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.trigger.PlayheadTriggerController

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class PlayheadTriggerControllerTypeRef internal constructor() : TypeToken<PlayheadTriggerController<*>> by generic<PlayheadTriggerController<*>>()
