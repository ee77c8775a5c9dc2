package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.playerBase.scte35.ScteSignalManager
import org.kodein.type.TypeReference

/**
 * Gives Kodein the ScteSignalManager type token without a reified inline call.
 */
internal class ScteSignalManagerTypeRef : TypeReference<ScteSignalManager>()
