/*
 * Functional interface that maps a parent to an optional TextView, so a lambda can implement it.
 */
package com.selnelix.view.fragment

import android.view.ViewGroup
import android.widget.TextView

fun interface TextViewFactory {
    fun createTextView(parent: ViewGroup): TextView?
}
