/*
 * Kodein type token for the common Addon interface, exposed to public inline code.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.Addon
import org.kodein.type.TypeToken
import org.kodein.type.generic

@PublishedApi
internal class AddonTypeToken : TypeToken<Addon> by generic<Addon>()
