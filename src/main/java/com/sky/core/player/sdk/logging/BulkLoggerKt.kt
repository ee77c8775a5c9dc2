/*
 * Adds tag-bound batch logging to CvsdkLog: bulk checks enabled once, then runs the block against
 * a BulkLogger for one tag. Each level method forwards to the delegate with the matching Log
 * priority and no throwable.
 */
@file:JvmName("BulkLoggerKt")

package com.sky.core.player.sdk.logging

import android.util.Log

/**
 * Because this is inline and checks enabled first, a disabled log never calls getBulkLogger or
 * runs the block.
 */
inline fun CvsdkLog.bulk(tag: String, block: BulkLogger.() -> Unit) {
    if (enabled) {
        block(getBulkLogger(tag))
    }
}

/**
 * Each method reads enabled at call time, so a logger kept past a toggle stops writing once
 * logging is disabled.
 */
fun CvsdkLog.getBulkLogger(tag: String) = object: BulkLogger {
    override fun verbose(msg: String) {
        if (enabled) {
            delegate.println(Log.VERBOSE, tag, null, msg.toString())
        }
    }

    override fun debug(msg: String) {
        if (enabled) {
            delegate.println(Log.DEBUG, tag, null, msg.toString())
        }
    }

    override fun info(msg: String) {
        if (enabled) {
            delegate.println(Log.INFO, tag, null, msg.toString())
        }
    }

    override fun warn(msg: String) {
        if (enabled) {
            delegate.println(Log.WARN, tag, null, msg.toString())
        }
    }

    override fun error(msg: String) {
        if (enabled) {
            delegate.println(Log.ERROR, tag, null, msg.toString())
        }
    }

    // No member is routed by key.
    override fun dispatch(p0: Int, vararg p1: Any?): Any? = null
}
