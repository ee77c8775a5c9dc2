/*
 * Kodein factory that turns a tag string into a bulk logger through CvsdkLog.getBulkLogger and
 * ignores the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.logging.BulkLogger
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.getBulkLogger
import org.kodein.di.bindings.BindingDI

internal object BulkLoggerFactory : (BindingDI<*>, String) -> BulkLogger {

    override fun invoke(di: BindingDI<*>, tag: String): BulkLogger {
        return CvsdkLog.getBulkLogger(tag)
    }
}
