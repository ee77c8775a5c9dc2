/*
 * Hosts a horizontal list of live asset cells and passes window attach and detach, and the host's
 * lifecycle events, to a presenter that pushes listings back in. The presenter is started on
 * attach and on the host's ON_START, and stopped on detach, ON_STOP and ON_DESTROY. As a result,
 * its subscriptions follow both the row's window state and the host's lifecycle. The adapter gives
 * each bound cell its data through a BehaviorSubject owned by the view holder. It also maps cell
 * clicks back to adapter positions for the presenter. The presenter has to be set before attach
 * for the start calls to reach it.
 */
package com.selnelix.tvGuide.tvGuideRow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellData
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellPresenter
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellView
import de.sky.online.R
import io.reactivex.subjects.BehaviorSubject

class TvGuideListingsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    TvGuideListingsContract.TvGuideView {

    var presenter: TvGuideListingsContract.TvGuidePresenter? = null

    var tvGuideAdapter = TvGuideAdapter()

    // The layout has to be inflated before the recycler view is looked up.
    init {
        inflate(context, R.layout.tv_guide_listings_row, this)
    }

    /**
     * Configured only if the inflated layout has this id; otherwise it stays null and no adapter
     * is set.
     */
    var recyclerView: RecyclerView? = findViewById<RecyclerView>(R.id.recycler_view)
        ?.apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
        ?.apply { adapter = tvGuideAdapter }

    private val lifecycleListener = LocalLifecycleListener()

    /**
     * True only while addObserver runs. Adding an observer to an already started host replays
     * ON_START synchronously, and this flag stops that replay from starting the presenter a second
     * time.
     */
    private var registering = false

    init {
        observeLifecycle(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onStart()
        // Registers again because detach removed the observer; the registry ignores an observer
        // that is already added.
        observeLifecycle(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.onStop()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleListener)
    }

    override fun showListings(liveCellUiModel: List<LiveAssetCellData>) {
        visibility = View.VISIBLE
        tvGuideAdapter.setAssetList(liveCellUiModel)
    }

    override fun hide() {
        // INVISIBLE keeps the row's space in the layout instead of collapsing it.
        visibility = View.INVISIBLE
    }

    private fun observeLifecycle(context: Context) {
        if (context is LifecycleOwner) {
            registering = true
            context.lifecycle.addObserver(lifecycleListener)
            registering = false
        }
    }

    private inner class LocalLifecycleListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onViewStart() {
            // The attach check skips a host that starts while the row is detached, since
            // onAttachedToWindow starts the presenter in that case.
            if (isAttachedToWindow && !registering) presenter?.onStart()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onViewStop() {
            if (isAttachedToWindow) presenter?.onStop()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onViewDestroy() {
            // Not guarded: a detached row is no longer observed and was stopped on detach.
            presenter?.onStop()
        }
    }

    inner class TvGuideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var assetList: List<LiveAssetCellData> = arrayListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createCellViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindCell(holder as TvGuideViewHolder, position)

        override fun getItemCount(): Int = when {
            // An empty list still reports one item.
            assetList.isEmpty() -> 1
            else -> assetList.size
        }

        fun setAssetList(assetList: List<LiveAssetCellData>) {
            this.assetList = assetList
            notifyDataSetChanged()
        }

        fun createCellViewHolder(viewGroup: ViewGroup, viewType: Int): TvGuideViewHolder {
            return TvGuideViewHolder(LiveAssetCellView(viewGroup.context))
        }

        fun bindCell(tvGuideViewHolder: TvGuideViewHolder, position: Int) {
            // With an empty list, the single reported item is bound with no data, no click
            // listener and no padding.
            if (assetList.isNotEmpty()) {
                tvGuideViewHolder.assetSubject.onNext(assetList[position])
                tvGuideViewHolder.liveAssetCellView?.clickListener = object : LiveAssetCellView.LiveAssetCellClickListener {
                    override fun onAssetClicked() {
                        // The position is read at click time, so a stale or removed holder, which
                        // reports -1, is ignored instead of indexing the presenter's list.
                        clickedPosition(tvGuideViewHolder)?.let { presenter?.onItemClicked(it) }
                    }

                    override fun onOverlayClicked() {
                        clickedPosition(tvGuideViewHolder)?.let { presenter?.onInfoClicked(it) }
                    }
                }
                tvGuideViewHolder.itemView.applyPadding(position)
            }
        }

        private fun clickedPosition(holder: TvGuideViewHolder): Int? =
            holder.adapterPosition.takeIf { it in assetList.indices }

        /**
         * Left padding goes on every cell except the first, and right padding only on the last.
         * With three cells, cell 0 gets none, cell 1 gets left only and cell 2 gets both.
         */
        private fun View.applyPadding(position: Int) {
            val padding = resources.getDimension(R.dimen.now_next_entertainment_left_padding).toInt()
            setPadding(
                if (position > 0) padding else 0,
                0,
                if (position != assetList.lastIndex) 0 else padding,
                0
            )
        }
    }

    inner class TvGuideViewHolder(liveAssetCellView: LiveAssetCellView) : RecyclerView.ViewHolder(liveAssetCellView) {
        /**
         * Replays the latest data to the cell presenter and carries each rebind's new data to the
         * same cell.
         */
        val assetSubject: BehaviorSubject<LiveAssetCellData> = BehaviorSubject.create()

        init {
            // The cell presenter lives as long as the holder, so a recycled holder keeps it and
            // gets the subject's next item.
            liveAssetCellView.presenter = LiveAssetCellPresenter(liveAssetCellView, assetSubject)
        }

        var liveAssetCellView: LiveAssetCellView? = liveAssetCellView
            private set
    }
}
