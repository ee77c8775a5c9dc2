/*
 * Describes the same ConvivaWrapperArgs type as TypeTokenEventArgs, built through generic()
 * delegation.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventArgsHandler : TypeToken<ConvivaWrapperArgs> by generic<ConvivaWrapperArgs>() {
}
