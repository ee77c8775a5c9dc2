/*
 * Kodein binding function that always yields the DASH manifest MIME type.
 */
package com.sky.core.player.sdk.di

import org.kodein.di.bindings.NoArgBindingDI

internal object DashContentTypeProvider: (NoArgBindingDI<Any>) -> String {
    override fun invoke(noArgItem: NoArgBindingDI<Any>): String =  provideContentType(noArgItem)

    /**
     * Constant value, and the argument is ignored.
     */
    fun provideContentType(ignore: NoArgBindingDI<Any>): String =  "application/dash+xml"
}
