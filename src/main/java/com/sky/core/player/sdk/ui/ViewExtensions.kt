package com.sky.core.player.sdk.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import java.util.Stack

/**
 * Attempts to extract an [Activity] from a given [Context] based upon whether it is indeed an [Activity] or a [ContextWrapper].
 * Otherwise, return null.
 * */
internal fun Context.asActivityOrNull(): Activity? {
    var context = this
    // Unwraps ContextWrapper layers until an Activity appears. Any other non-wrapper base context
    // ends the loop and yields null.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    return if (context is Activity) context else null
}

/**
 * Iterate over all views of type [T] in a [ViewGroup]
 */
internal inline fun <reified T : View> ViewGroup.viewsOfType(crossinline fn: (T) -> Unit) {
    // Depth-first walk with an explicit stack instead of recursion. The receiver itself is never
    // tested, only its descendants.
    val stack = Stack<View>().apply {
        addAll((0 until childCount).map { getChildAt(it) })
    }

    while (stack.isNotEmpty()) {
        // A ViewGroup that matches T goes to fn, and its children are not visited.
        when (val view = stack.pop()) {
            is T -> fn(view)
            is ViewGroup -> stack.addAll((0 until view.childCount).map { view.getChildAt(it) })
        }
    }
}
