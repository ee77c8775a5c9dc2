/*
 * Shows one homepage rail as a horizontally scrolling list and forwards its clicks to navigation
 * and tracking. The view model, navigator and badge provider are looked up lazily from the app's
 * Koin container. The poster shape is read once from the view's XML attributes. Padding is set at
 * construction, while the scroll listener, adapter, layout manager and spacing are set up in
 * onFinishInflate. Each later bindItem call stores the rail and its row index, which the click and
 * scroll callbacks read when they fire.
 */
package com.bratevel.ui.homepage.rails

import java.util.Locale
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.selnelix.badge.AgeRatingBadgeProvider
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.homepage.HomepageEvent
import com.bratevel.ui.homepage.HomepageNavigator
import com.bratevel.ui.homepage.tracking.LinkClickedData
import com.bratevel.ui.homepage.tracking.LinkType
import com.bratevel.ui.homepage.tracking.TileClickedData
import com.bratevel.ui.homepage.viewmodel.HomepageViewModel
import de.sky.online.R
import org.koin.android.ext.android.inject
import timber.log.Timber

class HorizontalRailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), RailView<Rail> {

    /**
     * The lazy delegates resolve only on first use, so the app instance must already exist when a
     * click or scroll first touches them.
     */
    private val viewModel: HomepageViewModel by NowTVApp.getInstance().inject<HomepageViewModel>()
    private val navigation: HomepageNavigator by NowTVApp.getInstance().inject<HomepageNavigator>()
    private val ageRatingBadgeModelFactory: AgeRatingBadgeProvider by NowTVApp.getInstance().inject<AgeRatingBadgeProvider>()

    /**
     * Reads the first attribute of the HorizontalRailView styleable, defaulting to false, and
     * picks landscape or portrait poster ratios; the typed array is recycled even if reading
     * fails.
     */
    private val style = context.obtainStyledAttributes(attrs, com.selnelix.R.styleable.HorizontalRailView).let {
        try {
            val bool = it.getBoolean(0, false)

            if (bool) {
                PosterRatio.LandscapeRatio
            } else {
                PosterRatio.PortraitRatio
            }
        } finally {
            it.recycle()
        }
    }

    /**
     * Both fields stay null and 0 until bindItem runs, so clicks before binding navigate but skip
     * tile tracking.
     */
    private var rail: Rail? = null
    private var index = 0

    init {
        applyPadding()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The adapter is created only here, so bindItem calls made before inflation finishes
        // update only the stored rail and description.
        attachScrollListener()
        setupAdapter()
    }

    private fun applyPadding() {
        val padding = this.context.resources.getDimensionPixelSize(R.dimen.homepage_header_horizontal_padding)
        setPadding(padding, 0, padding, 0)
        // With clipping off, items scroll through the side padding instead of being cut at its
        // edge.
        clipToPadding = false
    }

    private fun attachScrollListener() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Fires on any scroll state change once the list cannot move further right, so
                // reaching the end can report the rail title more than once.
                if (!recyclerView.canScrollHorizontally(1)) {
                    rail?.attributes?.title?.let {
                        viewModel.trackRailClick(it)
                    }
                }
            }
        })
    }

    private fun setupAdapter() {
        val itemOnClickListener: (RailData, Int) -> Unit = { railData, position ->
            Timber.d("clicked horizontal rail data ${railData.contentId}")
            val template = this.rail?.attributes?.renderHint?.template ?: ""

            navigation.navigate(HomepageEvent.HomepageItem(railData, template), context)

            this.rail?.let { rail -> viewModel.trackTileClick(TileClickedData(rail, index, position)) }
        }

        val viewAllOnclickListener: (Rail) -> Unit = { rail ->
            navigation.navigate(HomepageEvent.HomepageViewAll(rail), context)

            viewModel.trackLinkClick(LinkClickedData(rail, index, LinkType.ViewAll))
        }

        val ageRatingBadgeModel = ageRatingBadgeModelFactory.getBadge(context)
        val isTablet = isTablet()

        // Tablets get the expanded adapter mode, decided once when the adapter is built.
        adapter = RailAdapter2(itemOnClickListener, viewAllOnclickListener, style, ageRatingBadgeModel,
                expanded = isTablet)
        setupLayoutManager()

        // Must run after setupLayoutManager, because the cast needs the LinearLayoutManager
        // assigned there.
        setAdapterDivider(layoutManager as LinearLayoutManager)
    }

    private fun setupLayoutManager() {
        // The layout manager is horizontal and not reversed.
        layoutManager = object: LinearLayoutManager(context, HORIZONTAL, false) {
            // Each item's width is a fraction of the rail width, depending on device and orientation
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                val ratio = if (isTablet()) {
                    if (isLandscape()) style.ratioTabletLandscape else style.ratioTabletPortrait
                } else {
                    if (isLandscape()) style.ratioPhoneLandscape else style.ratioPhonePortrait
                }

                // Width is the rail's current pixel width times the ratio, so a 1000 px rail with
                // a 0.3 ratio gives 300 px tiles; returning true accepts every child's params.
                lp.width = (width * ratio).toInt()
                return true
            }
        }
    }

    private fun setAdapterDivider(layoutManager: LinearLayoutManager) {
        val dividerWidth = context.resources.getDimensionPixelSize(R.dimen.homepage_horizontal_rail_item_spacing)
        addItemDecoration(RailSpacingDecoration(dividerWidth, layoutManager.orientation))
    }

    private fun updateContentDescription(rail: Rail) {
        // Only spaces are removed before lowercasing, so "Top Picks" becomes "toppicks-carousel".
        contentDescription = "${rail.attributes.title.replace(" ", "").lowercase(Locale.getDefault())}-carousel"
    }

    private fun isTablet() = context?.resources?.getBoolean(R.bool.is_tablet) ?: false

    private fun isLandscape() = context?.resources?.getBoolean(R.bool.is_landscape) ?: false

    override fun getRailRecyclerView(): RecyclerView =
        this

    override fun bindItem(viewState: Rail, position: Int) {
        Timber.d("render() adapter:$adapter title:${viewState.attributes.title}  size: ${viewState.items.size}")
        this.rail = viewState
        this.index = position

        updateContentDescription(viewState)

        adapter?.let { (it as RailAdapter2).updateRail(viewState) }
    }
}
