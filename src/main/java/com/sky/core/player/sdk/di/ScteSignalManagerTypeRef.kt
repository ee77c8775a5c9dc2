/*
 * Kodein type token for ScteSignalManager, the type ScteSignalManagerProvider constructs on each
 * call.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.playerBase.scte35.ScteSignalManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ScteSignalManagerTypeRef : TypeToken<ScteSignalManager> by generic<ScteSignalManager>()
