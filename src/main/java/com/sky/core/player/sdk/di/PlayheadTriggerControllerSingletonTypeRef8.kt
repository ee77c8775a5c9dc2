/*
 * Kodein type token for PlayheadTriggerController<*>; it delegates to
 * generic<PlayheadTriggerController<*>>() so the star projection is kept.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayheadTriggerControllerSingletonTypeRef8 : TypeToken<PlayheadTriggerController<*>> by generic<PlayheadTriggerController<*>>()
