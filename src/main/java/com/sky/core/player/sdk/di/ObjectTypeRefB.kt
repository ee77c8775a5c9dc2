package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [Any] class (B instance).
 */
internal class ObjectTypeRefB : TypeToken<Any> by generic<Any>()
