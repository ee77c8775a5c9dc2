/*
 * Kodein type token for CoroutineScope, delegating all members to generic<CoroutineScope>().
 */
package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CoroutineScopeBindTypeRef6 : TypeToken<CoroutineScope> by generic<CoroutineScope>()
