/*
 * Kodein type key for CoroutineScope, built by delegating to generic().
 */
package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class CoroutineScopeTypeToken : TypeToken<CoroutineScope> by generic<CoroutineScope>()
