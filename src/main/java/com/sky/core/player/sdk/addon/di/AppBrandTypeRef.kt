/*
 * Kodein type token for AppBrand, used as the key for its binding.
 */
package com.sky.core.player.sdk.addon.di

import shared.AppBrand
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AppBrandTypeRef : TypeToken<AppBrand> by generic<AppBrand>()
