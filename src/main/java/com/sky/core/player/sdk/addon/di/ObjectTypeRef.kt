package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Token for Any; Kodein matches it only against bindings declared as Any.
 */
class ObjectTypeRef : TypeReference<Any>()
