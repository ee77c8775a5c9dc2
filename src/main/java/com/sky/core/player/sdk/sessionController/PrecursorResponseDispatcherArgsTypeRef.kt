package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Supplies a Kodein TypeToken for PrecursorResponseDispatcherArgs; every token member is delegated
 * to the reified generic() token.
 */
internal class PrecursorResponseDispatcherArgsTypeRef : TypeToken<PrecursorResponseDispatcherArgs> by generic<PrecursorResponseDispatcherArgs>()
