/*
 * Captures String as a Kodein runtime type token via generic().
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class StringTypeToken : TypeToken<String> by generic<String>()
