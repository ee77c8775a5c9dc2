package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [Any] class (A instance).
 */
internal class ObjectTypeRefA : TypeReference<Any>()
