/*
 * Turns either a string resource id or a key into text.
 */
package com.selnelix.corecomponents.view.widget

import android.content.res.Resources

interface TextResolver {
    fun resolveResourceString(resources: Resources, resId: Int): String
    fun resolveKeyString(key: String): String
}
