/*
 * Kodein type token naming AddonErrorDispatcher, usable by public inline functions via
 * @PublishedApi.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import org.kodein.type.TypeToken
import org.kodein.type.generic

@PublishedApi
internal class AddonErrorDispatcherTypeToken : TypeToken<AddonErrorDispatcher> by generic<AddonErrorDispatcher>()
