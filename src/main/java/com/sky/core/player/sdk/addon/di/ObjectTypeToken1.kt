/*
 * Captures Any as a Kodein TypeToken via generic(), the same type as ObjectTypeToken2.
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class ObjectTypeToken1 : TypeToken<Any> by generic<Any>()
