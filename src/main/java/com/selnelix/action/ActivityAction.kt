/*
 * Acts on a target inside an activity; contravariant in the target type.
 */
package com.selnelix.action

import android.app.Activity

interface ActivityAction<in T> {
    fun perform(target: T, activity: Activity)
}
