package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

// Type token for String bindings of the core module.
class CoreModuleStringTypeRef : TypeToken<String> by generic<String>()
