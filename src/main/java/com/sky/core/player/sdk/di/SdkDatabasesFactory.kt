/*
 * Kodein binding function that creates a new SdkDatabasesImpl from the Context passed at
 * construction on each call. The binding argument is ignored, so every call uses the same Context.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import com.sky.core.player.sdk.db.SdkDatabasesImpl
import org.kodein.di.bindings.NoArgBindingDI

class SdkDatabasesFactory(
    private val context: Context
) : (NoArgBindingDI<Any>) -> SdkDatabasesImpl {
    override fun invoke(model : NoArgBindingDI<Any>) : SdkDatabasesImpl {
        return SdkDatabasesImpl(context)
    }

    fun provide(model : NoArgBindingDI<Any>) : SdkDatabasesImpl {
        return SdkDatabasesImpl(context)
    }
}
