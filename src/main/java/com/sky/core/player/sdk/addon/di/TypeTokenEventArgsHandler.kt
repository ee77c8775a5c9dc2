package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import org.kodein.type.TypeReference

/**
 * Has the same captured type as TypeTokenEventArgs, so both tokens name one binding type.
 */
class TypeTokenEventArgsHandler : TypeReference<ConvivaWrapperArgs>() {
}
