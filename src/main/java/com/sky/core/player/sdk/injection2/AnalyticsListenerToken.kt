/*
 * Kodein type token for PlayerEngineItem, delegating all TypeToken members to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineItem
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AnalyticsListenerToken : TypeToken<PlayerEngineItem> by generic<PlayerEngineItem>()
