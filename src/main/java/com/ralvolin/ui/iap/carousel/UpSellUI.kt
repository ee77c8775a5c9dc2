/*
 * Parcelable set of up-sell display strings. Every field defaults to null, so callers pass only
 * what they have.
 */
package com.ralvolin.ui.iap.carousel

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class UpSellUI(
    val title: String? = null,
    val alternateBillingHeadline: String? = null,
    val description: String? = null,
    val terms: String? = null,
    val tagStyle: String? = null,
    val billingHeadline: String? = null,
    val highlightedLabel: String? = null,
    val buttonText: String? = null,
    val tagText: String? = null,
) : Parcelable
