/*
 * Exposes the stored HD streaming setting as a synchronous boolean.
 */
package com.selnelix.data.preferences

interface AppPreferenceManager {
    fun isHdStreaming() : Boolean
}
