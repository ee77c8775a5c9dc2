/*
 * Parcelable display text plus an optional clickable part and link, both nullable.
 */
package com.ralvolin.ui.iap.carousel

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TextWithHyperLinkUI(
    val fullText: String,
    val clickableText: String?,
    val url: String?
) : Parcelable
