package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

// Type token for String bindings of the core module.
class CoreModuleStringTypeRef : TypeReference<String>()
