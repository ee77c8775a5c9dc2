package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Type token for ThreadScope bindings of the core module.
class CoreModuleThreadScopeTypeRef : TypeToken<ThreadScope> by generic<ThreadScope>()
