/*
 * Holds one mutable map from string keys to Long timestamps, kept per instance.
 */
package com.comcast.helio.util

internal class LogRateLimiter {
    val lastLoggedTimesMs = HashMap<String, Long>()
}
