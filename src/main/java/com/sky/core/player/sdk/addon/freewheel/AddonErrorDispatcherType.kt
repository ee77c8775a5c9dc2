/*
 * Kodein type token for AddonErrorDispatcher, with all TypeToken members delegated to generic's
 * token.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class AddonErrorDispatcherType : TypeToken<AddonErrorDispatcher> by generic<AddonErrorDispatcher>()
