/*
 * Kodein type token for PlayerEngineItemInternal, separate from the PlayerEngineItemImpl class
 * that PlayerEngineItemFactory returns.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class PlayerEngineItemInternalTypeRef : TypeToken<PlayerEngineItemInternal> by generic<PlayerEngineItemInternal>()
