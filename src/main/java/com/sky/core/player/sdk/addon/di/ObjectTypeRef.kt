/*
 * Type token for Any, for Kodein lookups keyed by the top type.
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class ObjectTypeRef : TypeToken<Any> by generic<Any>()
