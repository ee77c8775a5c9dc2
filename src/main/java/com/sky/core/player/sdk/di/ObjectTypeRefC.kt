package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [Any] class (C instance).
 */
internal class ObjectTypeRefC : TypeReference<Any>()
