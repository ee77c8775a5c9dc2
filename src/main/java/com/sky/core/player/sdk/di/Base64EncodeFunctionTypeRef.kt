/*
 * Kodein type token capturing the Base64 encode function's full signature.
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class Base64EncodeFunctionTypeRef : TypeToken<Base64EncodeFunction> by generic<Base64EncodeFunction>()
