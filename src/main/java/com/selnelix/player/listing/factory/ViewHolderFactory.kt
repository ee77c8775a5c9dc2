/*
 * Builds an item adapter over RecyclerView view holders for a given Android context and view type.
 */
package com.selnelix.player.listing.factory

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.libs.adapter.AbstractItemAdapter

interface ViewHolderFactory {
    fun create(context: Context, viewType: Int): AbstractItemAdapter<RecyclerView.ViewHolder>
}
