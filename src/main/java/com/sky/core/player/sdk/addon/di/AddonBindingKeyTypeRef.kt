/*
 * Kodein type token for AddonBindingKey, used to key bindings by type.
 */
package com.sky.core.player.sdk.addon.di

import shared.AddonBindingKey
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonBindingKeyTypeRef : TypeToken<AddonBindingKey> by generic<AddonBindingKey>()
