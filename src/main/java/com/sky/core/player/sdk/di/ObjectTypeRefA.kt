package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [Any] class (A instance).
 */
internal class ObjectTypeRefA : TypeToken<Any> by generic<Any>()
