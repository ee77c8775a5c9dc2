/*
 * Kodein type token for AdInsertionErrorDispatcher, with every TypeToken member delegated to the
 * token that generic builds.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class AdInsertionErrorDispatcherType : TypeToken<AdInsertionErrorDispatcher> by generic<AdInsertionErrorDispatcher>()
