package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrecursorResponseDispatcherArgs] class.
 */
internal class PrecursorResponseDispatcherArgsTypeRef : TypeToken<PrecursorResponseDispatcherArgs> by generic<PrecursorResponseDispatcherArgs>()
