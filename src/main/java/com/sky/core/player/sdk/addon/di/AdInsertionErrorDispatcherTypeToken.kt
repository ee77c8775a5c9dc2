package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import org.kodein.type.TypeReference

/**
 * Captures the AdInsertionErrorDispatcher interface, distinct from its Impl token.
 */
class AdInsertionErrorDispatcherTypeToken : TypeReference<AdInsertionErrorDispatcher>()
