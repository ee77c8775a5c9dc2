package com.bratevel.ui.common.downloadicon

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets RecyclerView rebind a changed item in the same ViewHolder, for any payload, instead of
 * cross-fading to a new holder.
 */
class ReuseItemAnimator : DefaultItemAnimator() {
    override fun canReuseUpdatedViewHolder(vH: RecyclerView.ViewHolder) = true

    override fun canReuseUpdatedViewHolder(
        vH: RecyclerView.ViewHolder,
        payLoad: MutableList<Any>
    ) = true
}
