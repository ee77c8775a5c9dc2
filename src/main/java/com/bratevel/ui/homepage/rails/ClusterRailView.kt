/*
 * Shows one homepage rail as a grid of tiles inside a LinearLayout, with a "view more" button
 * while the rail is not loaded and a "view all" button once it is. Construction inflates the
 * layout, pads the view and builds a ClusterSpec from a styled attribute, the device type and the
 * orientation. onFinishInflate then wires the grid, its decoration and the buttons. bindItem
 * stores the rail and its index, which the click handlers read later for navigation and tracking.
 * Rendering passes RailAdapter an item count chosen from the rail's load status.
 */
package com.bratevel.ui.homepage.rails

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.selnelix.R.styleable as Styleables
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.bratevel.content.HomepageLoadStatus
import com.bratevel.content.Rail
import com.bratevel.ui.homepage.HomepageEvent
import com.bratevel.ui.homepage.HomepageNavigator
import com.bratevel.ui.homepage.tracking.TileClickedData
import com.bratevel.ui.homepage.viewmodel.HomepageViewModel
import de.sky.online.R
import timber.log.Timber
import org.koin.android.ext.android.inject

class ClusterRailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), RailView<Rail> {

    /**
     * Both are lazy Koin delegates, so they are resolved on first use in a click handler, not at
     * construction.
     */
    private val viewModel: HomepageViewModel by NowTVApp.getInstance().inject()
    private val navigation: HomepageNavigator by NowTVApp.getInstance().inject()

    /**
     * Re-read from resources on every access, but only read once, when the spec is built in init.
     */
    private val device: Device
        get() {
            return if (context?.resources?.getBoolean(R.bool.is_tablet) == true) {
                Device.Tablet
            } else {
                Device.Phone
            }
        }

    private val screenOrientation: ScreenOrientation
        get() {
            return if (context?.resources?.getBoolean(R.bool.is_landscape) == true) {
                ScreenOrientation.Landscape
            } else {
                ScreenOrientation.Portrait
            }
        }

    private var railIndex: Int = 0
    private var rail: Rail? = null
    /**
     * Fixed at construction, so later size or orientation changes do not reach the spec.
     */
    private val clusterSpec: ClusterSpec

    init {
        LinearLayout.inflate(context, R.layout.homepage_cluster_view, this)

        val array = context.obtainStyledAttributes(attrs, Styleables.ClusterRailView)
        // The spec is assigned inside try so the typed array is recycled even if building the spec
        // throws.
        try {
            // Index 0 of the styleable defaults to false, which selects ClusterOrientation.
            val itemStyle =
                if (array.getBoolean(0, false)) ItemOrientation.RailOrientation else ItemOrientation.ClusterOrientation
            clusterSpec = ClusterSpec(itemStyle, device, screenOrientation)
        } finally {
            array.recycle()
        }
        // Horizontal padding with clipToPadding off lets tiles scroll through the padded edges.
        setupPadding()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs only when this view is inflated from XML; until then the recycler has no adapter,
        // which render tolerates.
        setupRecycler()
        setupButtons()
    }

    private fun setupRecycler() {
        val recycler = findViewById<RecyclerView>(ViewIds.cluster_recycler_view)
        // Navigates first, then tracks only if a rail has been bound, using the stored rail index
        // and the tile's index in the adapter.
        recycler.adapter = RailAdapter({ tile, idx ->
            Timber.i("clicked cluster rail " + tile.contentId)
            navigation.navigate(HomepageEvent.HomepageItem(tile), context)
            rail?.let {
                viewModel.trackTileClick(TileClickedData(it, railIndex, idx))
            }
        }, clusterSpec)
        val gridLayoutManager = GridLayoutManager(context, clusterSpec.layout().spanCount)

        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 takes firstItemSpanCount columns and every other tile takes one. For
            // example, with spanCount 2 and firstItemSpanCount 2, the first tile fills a row and
            // the rest pair up.
            override fun getSpanSize(position: Int) =
                if (0 == position) clusterSpec.layout().firstItemSpanCount else 1
        }
        findViewById<RecyclerView>(ViewIds.cluster_recycler_view).layoutManager =
            gridLayoutManager

        setupDecoration()

    }

    private fun setupButtons() {
        findViewById<CustomTextView>(ViewIds.cluster_viewmore_button).setOnClickListener {
            Timber.d("cluster_bottom_button clicked")
            rail?.run {
                // Only a Failed rail is changed. Its status is set to Loaded in place and it is
                // rebound with forceLoad, which swaps the buttons and requests expandedItems.
                if (displayMode == HomepageLoadStatus.Failed) {
                    displayMode = HomepageLoadStatus.Loaded
                    bindRail(this, railIndex, true)
                }
            }
        }
        findViewById<CustomTextView>(ViewIds.cluster_viewall_button).setOnClickListener {
            Timber.d("View all clicked")
            rail?.run {
                navigation.navigate(HomepageEvent.HomepageViewAll(this), context)
            }
        }
    }

    override fun getRailRecyclerView(): RecyclerView =
        findViewById(ViewIds.cluster_recycler_view)

    override fun bindItem(viewState: Rail, position: Int) {
        Timber.d("render() adapter:" + findViewById<RecyclerView>(ViewIds.cluster_recycler_view).adapter)
        bindRail(viewState, position, false)
    }

    /**
     * Rail and index are stored before rendering so the click handlers use the latest binding.
     */
    private fun bindRail(rail: Rail, position: Int, forceLoad: Boolean) {
        this.rail = rail
        this.railIndex = position
        rail?.let {
            render(it, position, forceLoad)
        }
    }

    private fun render(rail: Rail, position: Int, forceLoad: Boolean) {
        // The two buttons are always opposite: exactly one is visible.
        val loaded = rail.displayMode == HomepageLoadStatus.Loaded
        findViewById<CustomTextView>(ViewIds.cluster_viewmore_button).visibility =
            if (loaded) View.GONE else View.VISIBLE
        findViewById<CustomTextView>(ViewIds.cluster_viewall_button).visibility =
            if (loaded) View.VISIBLE else View.GONE

        val adapter = findViewById<RecyclerView>(ViewIds.cluster_recycler_view).adapter
        if (null != adapter) {
            (adapter as RailAdapter).updateList(rail, itemsFor(rail.displayMode), forceLoad)
        }
    }

    /**
     * Failed gives contractedItems; every other status, Loaded included, gives expandedItems.
     */
    private fun itemsFor(status: HomepageLoadStatus): Int {
        return if (status == HomepageLoadStatus.Failed) {
            clusterSpec.layout().contractedItems
        } else {
            clusterSpec.layout().expandedItems
        }
    }

    private fun setupPadding() {
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.homepage_header_horizontal_padding)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        clipToPadding = false
    }

    /**
     * addItemDecoration adds on each call, so running this again would stack another row spacing.
     */
    private fun setupDecoration() {
        val mDividerHeight = context.resources.getDimensionPixelSize(R.dimen.homepage_cluster_rail_row_spacing)
        val dividerItemDecoration: RecyclerView.ItemDecoration = RailItemDecoration(mDividerHeight,clusterSpec)
        findViewById<RecyclerView>(ViewIds.cluster_recycler_view).addItemDecoration(
            dividerItemDecoration
        )
    }

}
