/*
 * Custom LinearLayout that shows one Rail as a grid of tiles, with a view-more and a view-all
 * button. bindItem stores the rail and its index, sets the button visibility, and hands the rail
 * to RailAdapter with an item count picked from its display mode. A Failed rail shows the
 * contracted count and the view-more button, and tapping that button switches it to Loaded and
 * re-renders it with animation. Tile and view-all taps go through OnePageTemplateNavigation, and
 * tile taps are also tracked through the view model. Span counts, item counts and spacing come
 * from one ClusterSpec, built during construction.
 */
package com.bratevel.ui.onepagetemplate.rails

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.bratevel.content.HomepageLoadStatus
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.homepage.tracking.TileClickedData
import com.bratevel.ui.onepagetemplate.OnePageTemplateEvent
import com.bratevel.ui.onepagetemplate.OnePageTemplateNavigation
import com.bratevel.ui.onepagetemplate.OnePageTemplateViewModel
import timber.log.Timber

import de.sky.online.R
import org.koin.android.ext.android.inject

class ClusterRailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RailBinder<Rail> {

    /**
     * These three getters call findViewById on every access; they are valid only after the layout
     * is inflated in init.
     */
    private val cluster_recycler_view: RecyclerView
        get() = findViewById(R.id.cluster_recycler_view)

    private val cluster_viewmore_button: View
        get() = findViewById(R.id.cluster_viewmore_button)

    private val cluster_viewall_button: View
        get() = findViewById(R.id.cluster_viewall_button)

    /**
     * Resolved lazily from the application's Koin container, on first use inside a click handler.
     */
    private val viewModel: OnePageTemplateViewModel by NowTVApp.getInstance().inject()
    private val navigation: OnePageTemplateNavigation by NowTVApp.getInstance().inject()

    /**
     * Assigned once in init. setupRecyclerView reads it later, which works because init finishes
     * before onFinishInflate.
     */
    private val railPadding: ClusterSpec

    /**
     * Null until bindItem runs, so button taps before then do nothing and tile taps are not
     * tracked.
     */
    private var selectedRail: Rail? = null
    private var selectedIndex: Int = 0

    init {
        // Inflating first gives the findViewById getters their children before any setup uses
        // them.
        inflate(context, R.layout.homepage_cluster_view, this)
        // Index 0 of the styleable, defaulting to false; true selects rail orientation, otherwise
        // cluster orientation.
        context.obtainStyledAttributes(attrs, com.selnelix.R.styleable.ClusterRailView).apply {
            try {
                railPadding = ClusterSpec(
                    if (getBoolean(0, false)) ItemOrientation.RailOrientation else ItemOrientation.ClusterOrientation,
                    device,
                    screenOrientation
                )
            } finally {
                // Recycling in finally releases the TypedArray even when ClusterSpec construction
                // throws.
                recycle()
            }
        }
        applyPadding()
    }

    /**
     * The adapter, layout manager and listeners are set only here, so they exist once a layout
     * inflater has finished inflating this view.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupRecyclerView()
        setupViewButtons()
    }

    private fun setupRecyclerView() {
        cluster_recycler_view.adapter = RailAdapter({ railData: RailData, railIndex: Int ->
            Timber.e("clicked cluster rail " + railData.contentId)
            // The tracked data pairs the rail's position (selectedIndex) with the tapped tile's
            // position (railIndex).
            navigation.navigate(OnePageTemplateEvent.Item(railData), context)
            selectedRail?.let { rail ->
                viewModel.trackTileClick(TileClickedData(rail, selectedIndex, railIndex))
            }
        }, railPadding)
        val layoutManager = GridLayoutManager(context, railPadding.layout.spanCount)
        // With a span count of 3 and a firstItemSpanCount of 3, the first tile fills a whole row
        // and later tiles fill three per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) railPadding.layout.firstItemSpanCount else 1
            }
        }
        cluster_recycler_view.layoutManager = layoutManager
        addSpacingDecoration()
    }

    private fun setupViewButtons() {
        cluster_viewmore_button.setOnClickListener {
            Timber.d( "cluster_bottom_button clicked")
            selectedRail?.let { rail ->
                if (rail.displayMode == HomepageLoadStatus.Failed) {
                    rail.displayMode = HomepageLoadStatus.Loaded
                    updateRail(rail, selectedIndex, animate = true)
                }
            }
        }

        cluster_viewall_button.setOnClickListener {
            Timber.d("View all clicked")
            selectedRail?.let{ rail ->
                navigation.navigate(OnePageTemplateEvent.ViewAll(rail), context)
            }
        }

    }

    override fun bindItem(viewState: Rail, index: Int) {
        Timber.d("render() adapter:${cluster_recycler_view.adapter}")
        // Binding never animates; only the view-more expansion does.
        updateRail(viewState, index, animate = false)
    }

    override fun getRailRecyclerView(): RecyclerView =
        cluster_recycler_view

    private fun updateRail(rail: Rail?, index: Int, animate: Boolean) {
        // The rail and index are stored even when the rail is null, but a null rail leaves the
        // buttons and the list as they were.
        selectedRail = rail
        selectedIndex = index
        rail?.let {
            // Any mode other than Loaded shows view-more and hides view-all.
            cluster_viewmore_button.visibility = if (rail.displayMode == HomepageLoadStatus.Loaded) View.GONE else View.VISIBLE
            cluster_viewall_button.visibility = if (rail.displayMode == HomepageLoadStatus.Loaded) View.VISIBLE else View.GONE
            (cluster_recycler_view.adapter as RailAdapter?)?.updateList2(
                it,
                columnsFor(it.displayMode),
                animate
            )
        }
    }

    /**
     * Only Failed uses the contracted count; Loaded and every other mode use the expanded count.
     */
    private fun columnsFor(displayMode: HomepageLoadStatus) =
        if (displayMode == HomepageLoadStatus.Failed) {
            railPadding.layout.contractedItems
        } else {
            railPadding.layout.expandedItems
        }

    private fun applyPadding() {
        val horizontalPadding =
            context.resources.getDimensionPixelSize(R.dimen.one_page_template_horizontal_padding)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // With clipToPadding off, tiles can scroll into the horizontal padding instead of being
        // cut at its edge.
        clipToPadding = false
    }

    private fun addSpacingDecoration() {
        val spacing =
            context.resources.getDimensionPixelSize(R.dimen.homepage_cluster_rail_row_spacing)
        cluster_recycler_view.addItemDecoration(ClusterItemDecoration(spacing, railPadding))
    }

    /**
     * Read once in init for ClusterSpec. A missing context or a false resource value gives Phone;
     * the orientation getter below defaults to Portrait the same way.
     */
    private val device: Device
        get() = if (context?.resources?.getBoolean(R.bool.is_tablet) == true) {
            Device.Tablet
        } else {
            Device.Phone
        }

    private val screenOrientation: ScreenOrientation
        get() = if (context?.resources?.getBoolean(R.bool.is_landscape) == true) {
            ScreenOrientation.Landscape
        } else {
            ScreenOrientation.Portrait
        }
}
