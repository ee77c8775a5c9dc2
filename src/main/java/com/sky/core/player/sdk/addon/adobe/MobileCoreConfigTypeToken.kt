/*
 * Kodein type token for MobileCoreConfig, reachable from public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe
import org.kodein.type.TypeToken
import org.kodein.type.generic


@PublishedApi
internal class MobileCoreConfigTypeToken : TypeToken<MobileCoreConfig> by generic<MobileCoreConfig>()
