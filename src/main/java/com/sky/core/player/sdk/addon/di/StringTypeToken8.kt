/*
 * Captures String as a Kodein TypeToken, identical in type to StringTypeToken1.
 */
package com.sky.core.player.sdk.addon.di
import org.kodein.type.TypeToken
import org.kodein.type.generic


class StringTypeToken8 : TypeToken<String> by generic<String>()
