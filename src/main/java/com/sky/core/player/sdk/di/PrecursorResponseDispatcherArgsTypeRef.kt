package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrecursorResponseDispatcherArgs] class.
 */
internal class PrecursorResponseDispatcherArgsTypeRef : TypeReference<PrecursorResponseDispatcherArgs>()
