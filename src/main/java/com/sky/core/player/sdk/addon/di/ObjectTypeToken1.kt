package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures Any, matching the argument type the dispatcher factories accept.
 */
class ObjectTypeToken1 : TypeReference<Any>()
