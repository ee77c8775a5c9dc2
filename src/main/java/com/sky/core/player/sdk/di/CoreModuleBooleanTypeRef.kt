package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

// Type token for Boolean bindings of the core module.
class CoreModuleBooleanTypeRef : TypeToken<Boolean> by generic<Boolean>()
