/*
 * Captures String as a Kodein TypeToken; StringTypeToken2 through 8 capture the same type.
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class StringTypeToken1 : TypeToken<String> by generic<String>()
