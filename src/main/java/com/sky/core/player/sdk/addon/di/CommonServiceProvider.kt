package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.CommonFeatureType
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Each call returns a new CommonFeatureType, so callers never share one instance.
 */
private object CommonServiceProvider : (NoArgBindingDI<out Any>) -> CommonFeatureType {
    fun provide(context: NoArgBindingDI<out Any>): CommonFeatureType =
        CommonFeatureType()

    override fun invoke(context: NoArgBindingDI<out Any>): CommonFeatureType = provide(context)
}
