/*
 * Kodein type token for ThreadScope that delegates every member to generic<ThreadScope>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ThreadScopeProviderTypeRef4 : TypeToken<ThreadScope> by generic<ThreadScope>() {}
