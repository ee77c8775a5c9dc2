/*
 * Kodein type token for String, usable from public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe
import org.kodein.type.TypeToken
import org.kodein.type.generic


@PublishedApi
internal class NameTypeToken : TypeToken<String> by generic<String>()
