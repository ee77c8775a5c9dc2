package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

// Type token for Boolean bindings of the core module.
class CoreModuleBooleanTypeRef : TypeReference<Boolean>()
