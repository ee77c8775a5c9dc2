/*
 * Kodein type token identifying AddonFactory bindings by their exact runtime type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonFactoryTypeRef : TypeToken<AddonFactory> by generic<AddonFactory>()
