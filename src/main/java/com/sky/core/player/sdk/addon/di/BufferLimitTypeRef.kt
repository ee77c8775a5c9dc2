/*
 * Kodein type token for the plain Int type, usable as a binding key.
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class BufferLimitTypeRef : TypeToken<Int> by generic<Int>()
