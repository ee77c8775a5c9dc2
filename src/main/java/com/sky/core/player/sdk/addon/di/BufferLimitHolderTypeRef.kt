/*
 * Kodein type token for BufferLimitHolder parameterised by BufferLimitKey, the type
 * BufferLimitProvider produces.
 */
package com.sky.core.player.sdk.addon.di

import shared.BufferLimitHolder
import shared.BufferLimitKey
import org.kodein.type.TypeToken
import org.kodein.type.generic

class BufferLimitHolderTypeRef : TypeToken<BufferLimitHolder<BufferLimitKey>> by generic<BufferLimitHolder<BufferLimitKey>>()
