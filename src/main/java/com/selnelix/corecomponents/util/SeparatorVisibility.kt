/*
 * Shows or hides separator views, meaning children tagged with the string "separator", by looking
 * at their nearest visible neighbours. updateSeparatorVisibility asks the two private finders for
 * the closest VISIBLE child on each side of every separator. isSeparator is the shared tag test,
 * and applyStyles uses it too.
 */
package com.selnelix.corecomponents.util

import android.view.View
import android.view.ViewGroup

/**
 * Shows a separator only when it sits between two visible views that are not separators.
 */
fun updateSeparatorVisibility(containerView: ViewGroup) {
    val childCount = containerView.childCount
    // Children are handled left to right, so earlier results feed later ones. With A, S1, S2, C
    // all visible, S1 sees S2 as its next neighbour and goes GONE. S2 then skips the now-gone S1,
    // sees A and C, and stays VISIBLE.
    for (i in 0..childCount) {
        val childView = containerView.getChildAt(i)
        if (isSeparator(childView)) {
            val previousChild = findPreviousVisibleChild(i, containerView)
            val nextChild = findNextVisibleChild(i, containerView)
            if (previousChild != null && !isSeparator(previousChild) && nextChild != null && !isSeparator(nextChild)) {
                childView.visibility = View.VISIBLE
            } else {
                childView.visibility = View.GONE
            }
        }
    }
}

private fun findPreviousVisibleChild(index: Int, containerView: ViewGroup): View? {
    if (index > 0) {
        // INVISIBLE and GONE children are both skipped, so the search goes on to the next visible
        // child further back.
        for (i in index - 1 downTo 0) {
            val view = containerView.getChildAt(i)
            if (view != null && view.visibility == View.VISIBLE) {
                return view
            }
        }
    }
    return null
}

private fun findNextVisibleChild(index: Int, containerView: ViewGroup): View? {
    if (index < containerView.childCount - 1) {
        for (i in index + 1 until containerView.childCount) {
            val view = containerView.getChildAt(i)
            if (view != null && view.visibility == View.VISIBLE) {
                return view
            }
        }
    }
    return null
}

fun isSeparator(view: View?): Boolean {
    // Null views and views with no tag count as non-separators.
    return view?.tag?.let {
        it == "separator"
    } ?: false
}
