/*
 * Applies optional style values to the direct children of a container, choosing by the kind of
 * child. Separators get horizontal padding, CustomTextView children get text size and font, and
 * the ImageView with id asset_tomato_logo gets a square size. Any argument left null skips its
 * part of the styling.
 */
package com.selnelix.corecomponents.util

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import com.selnelix.corecomponents.R
import com.selnelix.corecomponents.view.widget.CustomTextView

/**
 * The aim of this function is to give a generic approach to style other child Views.
 */
fun applyStyles(
    containerView: ViewGroup,
    textSize: Float? = null,
    padding: Int? = null,
    fontName: String? = null,
    logoSize: Int? = null
) {
    val childCount = containerView.childCount
    for (i in 0..childCount) {
        val child = containerView.getChildAt(i)

        // Padding goes on the left and right only. A separator given no padding argument falls
        // through to the text and image branches.
        if (isSeparator(child) && padding != null) {
            child.setPadding(padding, 0, padding, 0)
        } else if (child is CustomTextView) {
            // textSize is applied in pixels, not sp.
            textSize?.let { child.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
            fontName?.let { child.setFontName(it) }
        } else if (child is ImageView) {
            val imageID = child.id
            if (imageID == R.id.asset_tomato_logo) {
                logoSize?.let {
                    val imageLayoutParams = child.layoutParams
                    // Both sides get logoSize, so a value of 48 makes a 48 by 48 box; assigning
                    // layoutParams back makes the view lay out again.
                    imageLayoutParams.width = it
                    imageLayoutParams.height = it
                    child.layoutParams = imageLayoutParams
                }
            }
        }
    }
}
