package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [Any] class (B instance).
 */
internal class ObjectTypeRefB : TypeReference<Any>()
