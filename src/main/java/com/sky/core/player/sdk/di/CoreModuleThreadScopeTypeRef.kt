package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeReference

// Type token for ThreadScope bindings of the core module.
class CoreModuleThreadScopeTypeRef : TypeReference<ThreadScope>()
