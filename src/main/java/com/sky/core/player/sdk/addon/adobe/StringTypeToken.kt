/*
 * A second Kodein String token, also exposed to public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe
import org.kodein.type.TypeToken
import org.kodein.type.generic


@PublishedApi
internal class StringTypeToken : TypeToken<String> by generic<String>()
