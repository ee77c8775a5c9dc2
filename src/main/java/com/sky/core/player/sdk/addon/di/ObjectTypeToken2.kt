package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Same captured type as ObjectTypeToken1. Both describe Any.
 */
class ObjectTypeToken2 : TypeReference<Any>()
