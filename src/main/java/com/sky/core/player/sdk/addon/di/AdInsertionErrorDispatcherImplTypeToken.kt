/*
 * Captures the concrete AdInsertionErrorDispatcherImpl class as a Kodein TypeToken by delegating
 * every TypeToken member to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcherImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AdInsertionErrorDispatcherImplTypeToken : TypeToken<AdInsertionErrorDispatcherImpl> by generic<AdInsertionErrorDispatcherImpl>()
