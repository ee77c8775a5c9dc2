/*
 * Kodein type token for MobileCoreInitializer, reachable from public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe
import org.kodein.type.TypeToken
import org.kodein.type.generic


@PublishedApi
internal class MobileCoreInitializerTypeToken : TypeToken<MobileCoreInitializer> by generic<MobileCoreInitializer>()
