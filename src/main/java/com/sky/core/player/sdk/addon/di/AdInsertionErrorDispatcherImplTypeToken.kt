package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcherImpl
import org.kodein.type.TypeReference

/**
 * Captures the implementation class, distinct from the AdInsertionErrorDispatcher interface token.
 */
class AdInsertionErrorDispatcherImplTypeToken : TypeReference<AdInsertionErrorDispatcherImpl>()
