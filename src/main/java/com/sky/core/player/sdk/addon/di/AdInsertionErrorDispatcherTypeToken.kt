/*
 * Captures the AdInsertionErrorDispatcher type as a Kodein TypeToken, with all token behaviour
 * delegated to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AdInsertionErrorDispatcherTypeToken : TypeToken<AdInsertionErrorDispatcher> by generic<AdInsertionErrorDispatcher>()
