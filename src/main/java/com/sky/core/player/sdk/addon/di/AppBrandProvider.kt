/*
 * Kodein no-argument binding that reads the app brand from the AppConfiguration given at
 * construction, on each call.
 */
package com.sky.core.player.sdk.addon.di

import shared.AppBrand
import com.sky.core.player.sdk.addon.AppConfiguration
import org.kodein.di.bindings.NoArgBindingDI

class AppBrandProvider(private val appConfiguration: AppConfiguration) :
    (NoArgBindingDI<Any>) -> AppBrand {
    override fun invoke(di: NoArgBindingDI<Any>): AppBrand = appConfiguration.appBrand
}
