package com.bratevel.ui.common.labels

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the horizontal scroll position of each rail, keyed by the rail's label, while rail rows are
 * recycled and across a saved instance state: a tracked row's position is taken when it is untracked
 * or the state is saved, and given back when a row shows that rail again.
 */
class ScrollStateHolder(savedInstanceState: Bundle?) {

    private val scrollStates: MutableMap<String, Parcelable> = HashMap()
    private val tracked: MutableMap<RecyclerView, LabelProvider> = HashMap()

    init {
        savedInstanceState?.getBundle(STATE_KEY)?.let { saved ->
            saved.keySet().forEach { key ->
                saved.getParcelable<Parcelable>(key)?.let { scrollStates[key] = it }
            }
        }
    }

    /**
     * Follows the rail row's list from now on, so that its position is kept when the state is saved.
     */
    fun track(recyclerView: RecyclerView?, labelProvider: LabelProvider) {
        recyclerView ?: return
        tracked[recyclerView] = labelProvider
    }

    /**
     * Gives the row's list the position kept for the rail it now shows, or the start for a rail
     * with none.
     */
    fun restore(recyclerView: RecyclerView?, labelProvider: LabelProvider) {
        recyclerView ?: return
        val key = labelProvider.getText() ?: return
        val state = scrollStates[key]
        if (state != null) {
            recyclerView.layoutManager?.onRestoreInstanceState(state)
        } else {
            recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Keeps the position of the rail the row showed, before the row is recycled. The row stays
     * followed: a recycled row is tracked once, when it is made, and shows another rail next.
     */
    fun untrack(recyclerView: RecyclerView?, labelProvider: LabelProvider) {
        recyclerView ?: return
        keepState(recyclerView, labelProvider)
    }

    /**
     * Keeps the positions of the rails on screen and writes every kept position into outState.
     */
    fun saveState(outState: Bundle) {
        tracked.forEach { (recyclerView, labelProvider) -> keepState(recyclerView, labelProvider) }
        val saved = Bundle()
        scrollStates.forEach { (key, state) -> saved.putParcelable(key, state) }
        outState.putBundle(STATE_KEY, saved)
    }

    private fun keepState(recyclerView: RecyclerView, labelProvider: LabelProvider) {
        val key = labelProvider.getText() ?: return
        recyclerView.layoutManager?.onSaveInstanceState()?.let { scrollStates[key] = it }
    }

    private companion object {
        const val STATE_KEY = "rail_scroll_states"
    }
}
