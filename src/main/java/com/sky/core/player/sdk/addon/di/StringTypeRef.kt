/*
 * Type token for String, for Kodein lookups keyed by String.
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class StringTypeRef : TypeToken<String> by generic<String>()
