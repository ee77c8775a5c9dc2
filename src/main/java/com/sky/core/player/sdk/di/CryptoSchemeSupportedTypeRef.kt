/*
 * Kodein token keeping the support function's (UUID) -> Boolean signature.
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class CryptoSchemeSupportedTypeRef : TypeToken<CryptoSchemeSupportedFunction> by generic<CryptoSchemeSupportedFunction>()
