/*
 * Kodein type token for CoroutineScope that delegates every member to generic<CoroutineScope>()
 * and adds nothing.
 */
package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CoroutineScopeProviderTypeRef3 : TypeToken<CoroutineScope> by generic<CoroutineScope>() {}
