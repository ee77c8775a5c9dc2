/*
 * Reads a resource value into a TypedValue, optionally resolving references first, and returns it
 * as a float.
 */
package com.selnelix.util

import android.content.res.Resources
import android.util.TypedValue

fun Resources.getFloatResource(id: Int, resolveRefs: Boolean): Float {
    val typedValue = TypedValue()
    getValue(id, typedValue, resolveRefs)
    return typedValue.float
}
