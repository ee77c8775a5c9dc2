package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [Any] class (C instance).
 */
internal class ObjectTypeRefC : TypeToken<Any> by generic<Any>()
